/*
 * Base for game content items that carry an ID, a localized title and description, and optional
 * large and small icons, and that load and save themselves through libGDX Json. The read method
 * fills the localized strings from "name" and "description", then resolves each icon path to a
 * texture region through AceGame.getRegion. The write method saves only the localized IDs and the
 * subclass tag. The ID is never read from JSON, so it has to be assigned through setID.
 */
package com.ixtavia.ace.content;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.utils.LocalizedString;

import java.util.Observable;

public abstract class Content extends Observable implements com.badlogic.gdx.utils.Json.Serializable
{
    public String getID()
    {
        return m_id;
    }
    /**
     * Get icon region path
     * @return icon path
     */
    public String getIcon()
    {
        return m_icon;
    }

    /**
     * Get icon region path
     * @return icon path
     */
    public String getSmallIcon()
    {
        return m_icon_small;
    }

    /**
     * Get icon texture
     * @return icon texture
     */
    public TextureRegion getIconTexture()
    {
        return m_iconTexture;
    }

    /**
     * Get icon texture
     * @return icon texture
     */
    public TextureRegion getSmallIconTexture()
    {
        return m_iconTextureSmall;
    }

    /**
     * Get content title (localized string)
     * @return localized string
     */
    public LocalizedString getTitle()
    {
        return m_name;
    }

    /**
     * Get content description (localized string)
     * @return localized string
     */
    public LocalizedString getDescription()
    {
        return m_description;
    }

    public void setID(String id)
    {
        m_id = id;
    }

    public abstract String getTag();

    @Override
    public String toString()
    {
        return getID();
    }

    /**
     * Stays null until setID is called, so toString returns null for content that was read but
     * never given an ID.
     */
    protected String m_id = null;

    /**
     * Created eagerly so read can call set on them and the getters never hand back null.
     */
    private LocalizedString m_name = new LocalizedString();
    private LocalizedString m_description = new LocalizedString();
    private String m_icon, m_icon_small;
    private TextureRegion m_iconTexture, m_iconTextureSmall;

    @Override
    public void write(com.badlogic.gdx.utils.Json json)
    {
        // A key is written only when its localized string reports itself valid, so the output may
        // lack "name" or "description".
        if (getTitle().isValid())
            json.writeValue("name", m_name.getID());

        if (getDescription().isValid())
            json.writeValue("description", m_description.getID());

        // The subclass tag, for example "LEVEL", is the same tag that TagList registers for that
        // class.
        json.writeValue("class", getTag());
    }

    @Override
    public void read(com.badlogic.gdx.utils.Json json, com.badlogic.gdx.utils.JsonValue jsonData)
    {
        m_name.set(json.readValue("name", String.class, jsonData));
        m_description.set(json.readValue("description", String.class, jsonData));

        m_icon = json.readValue("icon", String.class, jsonData);
        // The texture lookup runs only when a path is given, so without "icon" both the path and
        // the texture stay null.
        if (m_icon != null)
            m_iconTexture = AceGame.getRegion(m_icon);

        // Defaults to the large icon path, so JSON with only "icon": "ship" resolves both textures
        // from "ship".
        m_icon_small = json.readValue("icon-small", String.class, m_icon, jsonData);
        if (m_icon_small != null)
            m_iconTextureSmall = AceGame.getRegion(m_icon_small);
    }
}
