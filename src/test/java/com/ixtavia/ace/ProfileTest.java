/*
 * Checks that GameUser reads and writes its profile file, which is encrypted by an Encryptor keyed
 * with desktop. Each test starts the shared game, writes or removes the local file itself, and
 * deletes it afterwards, so later tests start with no profile.
 */
package com.ixtavia.ace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.ixtavia.ace.utils.Encryptor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayInputStream;

import static org.junit.Assert.*;

/** The player profile in user-profile-desktop, keyed with the device id. */
public class ProfileTest
{
    private FileHandle file;

    @Before
    public void startGame()
    {
        TestGame.awaitMainMenu();
        file = Gdx.files.local("user-profile-desktop");
    }

    @After
    public void removeProfile()
    {
        file.delete();
    }

    private void writeProfile(String json)
    {
        // Encrypts the JSON as the profile is stored and overwrites the whole file.
        file.write(new Encryptor("desktop").encrypt(new ByteArrayInputStream(json.getBytes())), false);
    }

    @Test
    public void loadReadsTheProfileAndSaveWritesItBack()
    {
        writeProfile("{\"version\":0,\"level\":3,\"stars\":7,\"content\":[\"level-2\",\"no-such-item\"]}");

        GameUser user = new GameUser();
        user.load();
        assertEquals(3, user.getLevel());
        assertEquals(7, user.getStars());

        // save must succeed and leave a file that the same Encryptor decrypts.
        assertTrue(user.save());
        JsonValue saved = new JsonReader().parse(new Encryptor("desktop").decrypt(file.read()));
        // Quotes, whitespace and the content key are stripped, so the array reads [level-2]
        // whatever the JSON layout.
        assertEquals("unknown content IDs are dropped", "[level-2]", saved.get("content").toString()
                .replaceAll("[\\s\"]|content:", ""));

        GameUser again = new GameUser();
        again.load();
        assertEquals(3, again.getLevel());
        assertEquals(7, again.getStars());
    }

    @Test
    public void noProfileStartsFromDefaultsAndABrokenOneIsOnlyReported()
    {
        file.delete();
        GameUser fresh = new GameUser();
        fresh.load();
        assertEquals(0, fresh.getLevel());
        assertEquals(0, fresh.getStars());

        // Plain text that is not an encrypted profile: load must not throw and must keep the
        // defaults.
        file.writeString("not an encrypted profile", false);
        GameUser broken = new GameUser();
        broken.load();
        assertEquals(0, broken.getLevel());
        assertEquals(0, broken.getStars());
    }
}
