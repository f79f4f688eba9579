package com.ixtavia.ace.managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.utils.Encryptor;

public class TextureManager
{
    private ArrayMap<String, TextureAtlas> data;
    private Array <String> dataNames;

    private void registerAtlas(String fontName)
    {
        dataNames.add(fontName);
        TextureAtlas fnt = new TextureAtlas(Gdx.files.internal("textures/" + fontName + ".atlas"), false);
        data.put(fontName, fnt);
        // Regions join the skin so widgets can look them up by name.
        AceGame.Skin.addRegions(fnt);
    }

    public TextureManager()
    {
        data = new ArrayMap<String, TextureAtlas>();
        dataNames = new Array<String>();

        Json jsonTextures = new Json();
        FileHandle fileTextures = Gdx.files.internal("textures.json");

        Encryptor enc = new Encryptor("bdA5imkGeRKmjpGs");

        // The decrypted file is a JSON list of atlas names, and each atlas loads from
        // textures/<name>.atlas. Inside this constructor, this local hides the atlas map field.
        Array<String> data = jsonTextures.fromJson(Array.class, String.class, enc.decrypt(fileTextures.read()));

        for (String s : data)
        {
            registerAtlas(s);
        }
    }

    public TextureAtlas getAtlas(String key)
    {
        return data.get(key);
    }
}
