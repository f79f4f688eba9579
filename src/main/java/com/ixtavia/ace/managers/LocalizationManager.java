/*
 * Holds a table of localized strings, one row per L entry and one column per language, read from
 * JSON, and returns entries in the current language. The constructor publishes the instance as
 * AceGame.LocalizationMgr. A row's index is its position in "data" and is matched to the L
 * ordinal, so the rows must follow the enum order.
 */
package com.ixtavia.ace.managers;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.L;

public class LocalizationManager implements Json.Serializable
{
    public Array<String> m_languages;
    public String[][] m_data;

    public int m_currentLanguage;

    public String get(L id)
    {
        try
        {
            // Before read, m_data is null; that error, or an index out of range, is caught and
            // yields "?" plus the enum name.
            return m_data[id.ordinal()][m_currentLanguage];
        }
        catch (Exception e)
        {
            return "?" + id.toString();
        }
    }

    public String get(String id)
    {
        try
        {
            // A name that is not an L constant makes valueOf throw, so the key itself comes back,
            // e.g. "foo" gives "foo".
            return get(L.valueOf(id));
        }
        catch (Exception e)
        {
            return id;
        }
    }

    public String get(String id, String format)
    {
        // Every "%s" is replaced, e.g. "Level %s" with "3" gives "Level 3".
        return get(id).replace("%s", format);
    }

    public String get(L id, String format)
    {
        return get(id).replace("%s", format);
    }

    public int getCurrentLanguage()
    {
        return m_currentLanguage;
    }

    public void setCurrentLanguage(int lang)
    {
        m_currentLanguage = lang;
    }

    public LocalizationManager()
    {
        AceGame.LocalizationMgr = this;

        m_languages = new Array<String>();

        m_data = null;

        // The default picks the second language column, index 1.
        m_currentLanguage = 1;
    }

    @Override
    public void write(Json json)
    {

    }

    @Override
    public void read(Json json, JsonValue jsonData)
    {
        m_languages = json.readValue("langs", Array.class, String.class, jsonData);

        JsonValue data = jsonData.get("data");

        // Every row must hold at least one entry per language listed in "langs".
        m_data = new String[data.size][m_languages.size];

        int id = 0;
        for (JsonValue child = data.child(); child != null; child = child.next())
        {
            for (int i = 0; i < m_languages.size; ++i)
            {
                String value = child.get(i).asString();

                // Turns the two-character sequence backslash-n in the data into a real newline.
                m_data[id][i] = value.replace("\\n", "\n");
            }
            ++id;
        }
    }
}
