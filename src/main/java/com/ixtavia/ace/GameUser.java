/*
 * Holds a player's level, star count and unlocked content, and persists them to a local file as
 * encrypted UTF-8 JSON. save serializes through write() and then encrypts. load decrypts and
 * parses, clears current state, then read() dispatches on the stored version to a loader in
 * m_processors. Both need AceGame.Env set, since its unique id names the file and keys the
 * Encryptor, and loading content also uses AceGame.ContentMgr.
 */
package com.ixtavia.ace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.ixtavia.ace.content.Content;
import com.ixtavia.ace.utils.Encryptor;
import com.ixtavia.ace.utils.ProtectedInt;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class GameUser implements Json.Serializable {

    /**
     * Version numbers key m_processors; a new format needs its own constant, a loader registered
     * in initProcessors, and CURRENT_PROFILE_VERSION pointing at it, since write stamps that
     * value.
     */
    public static final int PROFILE_VERSION_1 = 0;
    public static final int CURRENT_PROFILE_VERSION = PROFILE_VERSION_1;

    private ProtectedInt m_level;
    private ProtectedInt m_stars;

    private abstract class UserLoader {
        public abstract void read(Json json, JsonValue jsonData);
    }

    private ArrayMap<Integer, UserLoader> m_processors;
    /**
     * Stored by content ID and rebuilt through AceGame.ContentMgr on load; IDs it cannot resolve
     * are dropped.
     */
    private Array<Content> m_unlockedContent;

    public GameUser()
    {
        m_level = new ProtectedInt(0);
        m_stars = new ProtectedInt(0);
        m_processors = new ArrayMap<Integer, UserLoader>();
        m_unlockedContent = new Array<Content>();

        // Loaders must be registered before any read, so this call stays in the constructor.
        initProcessors();
    }

    public int getLevel()
    {
        return m_level.getValue();
    }

    public int getStars()
    {
        return m_stars.getValue();
    }

    public void addStars(int value)
    {
        // A negative value lowers the count, e.g. 5 plus -2 gives 3; the following update() has an
        // empty body.
        m_stars.setValue(m_stars.getValue() + value);
        update();
    }

    public void init() {
        clear();
    }

    public void update() {

    }

    public void load() {
        try
        {
            FileHandle profileData = Gdx.files.local(Constants.Files.USER_PROFILE_NAME + "-" + AceGame.Env.getUniqueId());

            if (profileData.exists())
            {
                Json json = new Json();
                Encryptor enc = new Encryptor(AceGame.Env.getUniqueId());
                // Decrypted bytes are read as UTF-8, matching the encoding save uses before
                // encrypting.
                JsonValue loadedValue = new JsonReader().parse(new InputStreamReader(enc.decrypt(profileData.read()), "UTF-8"));

                // Runs only after decryption and parsing succeed, so an exception there leaves the
                // current values untouched.
                clear();

                Gdx.app.log("J", loadedValue.toString());

                read(json, loadedValue);
            }
            else
            {
                // No profile file yet: start from zero level, zero stars and no content.
                init();
            }


        }
        catch (Exception e)
        {
            // Errors are printed and swallowed; execution continues to update() below either way.
            e.printStackTrace();
        }

        update();
    }

    public void clear()
    {
        m_level.setValue(0);
        m_stars.setValue(0);
        m_unlockedContent.clear();
    }

    public boolean save()
    {
        try
        {
            FileHandle fileHandle = Gdx.files.local(Constants.Files.USER_PROFILE_NAME + "-"+ AceGame.Env.getUniqueId());
            Encryptor enc = new Encryptor(AceGame.Env.getUniqueId());

            Json json = new Json();
            // Json.toJson calls this class's write(Json) because it implements Json.Serializable.
            String data = json.toJson(this);
            ByteArrayInputStream dataStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
            InputStream encryptedData = enc.encrypt(dataStream);

            // append false replaces any previous profile file rather than extending it.
            fileHandle.write(encryptedData, false);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    private void initProcessors()
    {
        m_processors.put(PROFILE_VERSION_1, new UserLoader() {
            @Override
            public void read(Json json, JsonValue jsonData) {
                // Missing fields default to 0.
                m_level.setValue(json.readValue("level", int.class, 0, jsonData));
                m_stars.setValue(json.readValue("stars", int.class, 0, jsonData));

                //
                // unlock general content
                //

                for(JsonValue contentJson = jsonData.get("content").child(); contentJson != null; contentJson = contentJson.next())
                {
                    Content cnt = AceGame.ContentMgr.get(contentJson.asString());
                    // Unknown IDs are skipped; a repeated ID is added again, not deduplicated.
                    if(cnt != null)
                    {
                        m_unlockedContent.add(cnt);
                    }
                }

            }
        });
    }

    @Override
    public void write(Json json) {
        json.writeValue("version", CURRENT_PROFILE_VERSION);
        json.writeValue("level", getLevel());
        json.writeValue("stars", getStars());

        json.writeArrayStart("content");
        {
            for(Content c : m_unlockedContent)
            {
                json.writeValue(c.getID());
            }
        }
        json.writeArrayEnd();
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        // A missing version yields -1, which has no loader, so nothing is read and load keeps the
        // cleared state.
        int profileVersion = json.readValue("version", int.class, -1, jsonData);

        UserLoader loader = m_processors.get(profileVersion);

        if(loader != null)
        {
            loader.read(json, jsonData);
        }
    }
}
