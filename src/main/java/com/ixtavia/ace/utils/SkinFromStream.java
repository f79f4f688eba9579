package com.ixtavia.ace.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.ixtavia.ace.Constants;

import java.io.InputStream;

/**
 * A skin read from a stream, such as the decrypted skin file. The fonts and atlas regions that its
 * styles name must already be in the skin.
 */
public class SkinFromStream extends Skin
{
    public void load(InputStream stream)
    {
        getJsonLoader(Gdx.files.internal(Constants.Files.SKIN_CONFIG_FILE)).fromJson(Skin.class, stream);
    }
}
