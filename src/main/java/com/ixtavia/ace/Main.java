/*
 * Desktop entry point: creates the game with a DesktopEnvironment and runs it in an LWJGL window
 * set up by config().
 */
package com.ixtavia.ace;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class Main {
	public static void main (String[] args) {
		new LwjglApplication(AceGame.initInstance(new DesktopEnvironment()), config());
	}

	public static LwjglApplicationConfiguration config () {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
        cfg.title = "AceGame";
        cfg.useGL20 = false;
		cfg.vSyncEnabled = true;
        cfg.width = 1024;
        cfg.height = 768;
        // The icon path is resolved as an internal file, not an absolute path.
        cfg.addIcon("icons/app.png", Files.FileType.Internal);

		return cfg;
	}
}
