/*
 * Loads game content from JSON into a map keyed by ID, and builds named, nested element lists that
 * point at that content. read first creates every entry under "items" through a JsonProcessor
 * whose objectCreated callback stamps the ID and registers the object, then reads the four group
 * sections into ElementList trees. ElementList.read resolves its "items" IDs through
 * AceGame.ContentMgr, so the constructor must already have published this instance and the content
 * must be registered before the groups are read, which the order inside read gives. Lookups by an
 * unknown ID return null.
 */
package com.ixtavia.ace.managers;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.content.Content;
import com.ixtavia.ace.content.utils.TagList;
import com.ixtavia.ace.utils.JsonProcessor;

public class ContentManager implements Json.Serializable
{
    /**
     * Content keyed by ID in registration order; queryContent walks it by index, so results come
     * back in that order.
     */
    private ArrayMap<String, Content> m_items;
    /**
     * One root ElementList per group key (the GROUP_ constants), holding whatever setElements last
     * stored, null included.
     */
    private ArrayMap<String, ElementList> m_elements;

    public static final String GROUP_DEVICES = "devices";
    public static final String GROUP_WIRES = "wires";
    public static final String GROUP_CUTTERS = "cutters";
    public static final String GROUP_LEVELS = "levels";

    @Override
    public void write(Json json)
    {
    }

    /**
     * Tree node for a menu of content: localized title, icon texture, child groups linked back to
     * their parent, and content items resolved from IDs.
     */
    public static class ElementList implements Json.Serializable
    {
        private String m_name;
        private String m_icon;
        private String m_title;

        private TextureRegion m_buttonTexture;

        @Override
        public void write(Json json)
        {

        }

        public Array<Content> getItems()
        {
            return m_items;
        }

        public Array<ElementList> getGroups()
        {
            return m_groups;
        }

        public String getTitle()
        {
            return m_title;
        }

        public String getName()
        {
            return m_name;
        }

        public TextureRegion getTexture()
        {
            return m_buttonTexture;
        }

        public boolean isRoot()
        {
            return m_parent == null;
        }

        public ElementList getParent()
        {
            return m_parent;
        }

        public void setTexture(TextureRegion region)
        {
            m_buttonTexture = region;
        }

        /**
         * The argument is a localization key; LocalizationMgr.get hands the key back unchanged
         * when it is not a known entry.
         */
        public void setTitle(String title)
        {
            m_title = AceGame.LocalizationMgr.get(title);
        }

        private ElementList m_parent = null;

        public void setParent(ElementList parent)
        {
            m_parent = parent;
        }

        private Array <Content> m_items;
        private Array <ElementList> m_groups;

        public void addItem(Content item)
        {
            if (m_items == null)
            {
                m_items = new Array<Content>();
            }

            m_items.add(item);
        }

        public void addGroup(ElementList group)
        {
            if (m_groups == null)
            {
                m_groups = new Array<ElementList>();
            }

            // The parent link is set before the group is stored, so the child's isRoot becomes
            // false and getParent returns this list.
            group.setParent(this);
            m_groups.add(group);
        }

        @Override
        public void read(Json json, JsonValue jsonData)
        {
            m_name = json.readValue("name", String.class, jsonData);
            m_icon = json.readValue("icon", String.class, jsonData);

            if (m_name != null)
            {
                m_title = AceGame.LocalizationMgr.get(m_name);
            }

            if (m_icon != null)
            {
                m_buttonTexture = AceGame.getRegion(m_icon);
            }

            // Child lists are read recursively by this same method; the result replaces any groups
            // added earlier through addGroup.
            m_groups = json.readValue(Array.class, ElementList.class, jsonData.get("groups"));

            if (m_groups != null)
            {
                // JSON reading does not fill m_parent, so each child gets its parent link here.
                for (int i = 0; i < m_groups.size; ++i)
                {
                    m_groups.get(i).setParent(this);
                }
            }

            // Items are listed as ID strings and resolved against the global ContentManager; an
            // unknown ID adds a null, which get skips.
            Array<String> items = json.readValue(Array.class, String.class, jsonData.get("items"));

            if (items != null)
            {
                m_items = new Array<Content>();

                for (int i = 0; i < items.size; ++i)
                {
                    String elementId = items.get(i);

                    m_items.add(AceGame.ContentMgr.get(elementId));
                }
            }
        }

        /**
         * Linear search by ID over the resolved items; returns null when there are no items or no
         * match.
         */
        public Content get(String name)
        {
            if (m_items == null) return null;

            for (Content c : m_items)
            {
                if (c != null && c.getID().equals(name))
                    return c;
            }

            return null;
        }
    }

    @Override
    public void read(Json json, JsonValue jsonData)
    {
        JsonProcessor<Content> processor = new JsonProcessor<Content>() {

            @Override
            public void objectCreated(Content obj, String name)
            {
                // The JSON key becomes both the content's ID and its map key; a repeated key
                // replaces the earlier map entry.
                obj.setID(name);

                registerItem(name, obj);
            }

            @Override
            public void objectLoaded(Content obj)
            {

            }
        };

        new TagList.ProcessorTagList<>(processor).init();

        processor.load(json, jsonData.get("items"));

        // A missing section stores null under that group, so getElements later returns null for
        // it.
        setElements(GROUP_DEVICES, json.readValue("devices", ElementList.class, jsonData));
        setElements(GROUP_WIRES, json.readValue("wires", ElementList.class, jsonData));
        setElements(GROUP_CUTTERS, json.readValue("cutters", ElementList.class, jsonData));
        setElements(GROUP_LEVELS, json.readValue("levels", ElementList.class, jsonData));
    }

    public Content get(String id)
    {
        return m_items.get(id);
    }

    /**
     * isInstance also matches subclasses, e.g. Level.class returns every Level and any subtype;
     * each call builds a new array.
     */
    public Array<Content> queryContent(Class contentClass)
    {
        Array<Content> res = new Array<Content>();

        for (int i = 0; i < m_items.size; ++i)
        {
            Content cnt = m_items.getValueAt(i);

            if (contentClass.isInstance(cnt))
            {
                res.add(cnt);
            }
        }

        return res;
    }

    /**
     * Appends the matches to the list without clearing it, so calling twice adds every item twice.
     */
    public void queryContentList(ElementList list, Class contentClass)
    {
        for (Content c : queryContent(contentClass))
        {
            list.addItem(c);
        }
    }

    public ContentManager()
    {
        // Published before any reading so that ElementList.read can resolve item IDs through
        // AceGame.ContentMgr.
        AceGame.ContentMgr = this;

        m_items = new ArrayMap<String, Content>();
        m_elements = new ArrayMap<String, ElementList>();
    }

    public ArrayMap<String, Content> getItems()
    {
        return m_items;
    }

    public void registerItem(String id, Content item)
    {
        m_items.put(id, item);
    }

    public ElementList getElements(String group)
    {
        return m_elements.get(group);
    }

    public void setElements(String group, ElementList elements)
    {
        m_elements.put(group, elements);
    }
}
