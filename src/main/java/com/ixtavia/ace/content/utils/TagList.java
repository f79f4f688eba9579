/*
 * Maps string tags to serializable content classes. The init method feeds each tag and class pair
 * to process. The base process does nothing, while each nested subclass forwards the pair to a
 * libGDX Json instance as a class tag or to a JsonProcessor as an alias. A caller builds the
 * subclass around its parser and then calls init, so the parser can resolve these tags.
 */
package com.ixtavia.ace.content.utils;

import com.badlogic.gdx.utils.Json;
import com.ixtavia.ace.content.Level;
import com.ixtavia.ace.game.parallax.MoveableParallaxLayer;
import com.ixtavia.ace.game.parallax.ParallaxLayer;
import com.ixtavia.ace.utils.JsonProcessor;

public class TagList
{
    public static class JsonTagList extends TagList
    {
        private final Json json;

        @Override
        public void process(String tag, Class<? extends Json.Serializable> alias)
        {
            json.addClassTag(tag, alias);
        }

        public JsonTagList(Json json)
        {
            this.json = json;
        }
    }

    public static class ProcessorTagList<T extends Json.Serializable> extends TagList
    {
        private final JsonProcessor<T> json;

        @Override
        public void process(String tag, Class<? extends Json.Serializable> alias)
        {
            // The cast is unchecked, so the class is registered as Class<T> without any runtime
            // check that it is a T.
            json.registerAlias(tag, (Class<T>)alias);
        }

        public ProcessorTagList(JsonProcessor<T> json)
        {
            this.json = json;
        }
    }

    /**
     * Left empty so that calling init on a plain TagList registers nothing.
     */
    public void process(String tag, Class<? extends Json.Serializable> alias)
    {

    }

    public void init()
    {
        // These strings are the names that serialized data uses in place of full class names, such
        // as the "class" value that Content.write emits.
        process(Level.TAG,                      Level.class);
        process("PARR_LAYER",                   ParallaxLayer.class);
        process("PARR_MOVE_LAYER",              MoveableParallaxLayer.class);
    }
}
