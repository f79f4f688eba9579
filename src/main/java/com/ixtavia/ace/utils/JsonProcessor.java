/*
 * Builds Json.Serializable objects from a JSON container whose children each name a class. It
 * works in two passes: every child is first instantiated through its no-argument constructor, then
 * each created object reads its own JSON. Subclasses hook objectCreated and objectLoaded, and
 * objectCreated runs for every object before any read call. Class names resolve through registered
 * aliases first, then Class.forName.
 */
package com.ixtavia.ace.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class JsonProcessor<T extends Json.Serializable>
{
    private ArrayMap<String, Class<T>> m_aliases;

    public JsonProcessor()
    {
        m_aliases = new ArrayMap<>();
    }

    public void registerAlias(String key, Class<T> alias)
    {
        m_aliases.put(key, alias);
    }

    public void objectCreated(T obj, String name)
    {

    }

    public void objectLoaded(T obj)
    {

    }

    @SuppressWarnings("unchecked")
    public final void load(Json json, JsonValue data)
    {
        if (data == null) return;

        ArrayMap<T, JsonValue> items = new ArrayMap<T, JsonValue>();

        for (JsonValue child = data.child(); child != null; child = child.next())
        {
            // Each child must carry a class string; this lookup sits outside the try below.
            String className = child.get("class").asString();

            try
            {
                Class<T> clazz = m_aliases.get(className);

                if (clazz == null)
                {
                    clazz = (Class<T>)Class.forName(className);
                }

                T item = clazz.getConstructor().newInstance();

                items.put(item, child);
                objectCreated(item, child.name());
            }
            catch (Exception e)
            {
                // An unknown or unconstructible class is logged and skipped, so the remaining
                // children still load.
                e.printStackTrace();
                Gdx.app.log("error", "unknown content class: " + className);
            }
        }

        // Second pass: ArrayMap keeps insertion order by default, so items read their data in
        // document order.
        for (T item : items.keys())
        {
            JsonValue oData = items.get(item);

            item.read(json, oData);
            objectLoaded(item);
        }
    }
}
