/*
 * Level content identified by the tag "LEVEL" that adds a map name, read from "map-name" before
 * the shared fields are loaded by the base class.
 */
package com.ixtavia.ace.content;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class Level extends Content
{
    public static final String TAG = "LEVEL";

    @Override
    public String getTag()
    {
        return TAG;
    }

    private String m_mapName;

    @Override
    public void read(Json json, JsonValue jsonData)
    {
        // The map name is null when the key is absent.
        m_mapName = json.readValue("map-name", String.class, jsonData);

        super.read(json, jsonData);
    }

    public String getMapName()
    {
        return m_mapName;
    }
}
