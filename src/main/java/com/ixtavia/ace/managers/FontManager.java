/*
 * Loads four bitmap fonts from internal "fonts/<name>.fnt" files at construction, registers each
 * in the shared skin under its file name, and serves them by enum ID.
 */
package com.ixtavia.ace.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Array;
import com.ixtavia.ace.AceGame;

public class FontManager
{
    public enum ID
    {
        MEDIUM_12,
        MEDIUM_18,
        MEDIUM_24,
        MEDIUM_28
    }

    private Array<BitmapFont> fonts;
    private Array<String> fontNames;

    /**
     * Relies on registration order matching enum order: MEDIUM_18 has ordinal 1 and maps to the
     * second font registered, "medium-18".
     */
    public BitmapFont get(ID id)
    {
        return fonts.get(id.ordinal());
    }

    private void registerFont(String fontName)
    {
        fontNames.add(fontName);
        BitmapFont fnt = new BitmapFont(Gdx.files.internal("fonts/" + fontName + ".fnt"), false);
        fonts.add(fnt);
        // AceGame.Skin must already exist when this manager is constructed.
        AceGame.Skin.add(fontName, fnt);
    }

    public FontManager()
    {
        fonts = new Array<BitmapFont>();
        fontNames = new Array<String>();

        registerFont("medium-12");
        registerFont("medium-18");
        registerFont("medium-24");
        registerFont("medium-28");
    }
}
