/*
 * Groups fixed tuning values into nested static holder classes by area: resource file names, menu
 * and popup layout and timing, tile size, physics, wind and the player body. Nothing is
 * instantiated. Callers read values directly as Constants.Area.NAME, and GameUser builds its
 * profile file name from Files.USER_PROFILE_NAME.
 */
package com.ixtavia.ace;

import com.badlogic.gdx.math.Vector2;

public class Constants {

    public static class Files {

        public static final String SKIN_CONFIG_FILE = "default-skin.json";
        public static final String LOCALIZATION_CONFIG_FILE = "texts.json";
        public static final String CONTENT_PACK_FILE = "content.json";

        public static final String TEXTURES_CONFIG_FILE = "textures.json";
        /**
         * This is only a prefix: GameUser appends a hyphen and the environment's unique id, so on
         * desktop the profile file is user-profile-desktop.
         */
        public static final String USER_PROFILE_NAME = "user-profile";
    }

    public static class Menu {
        /**
         * Separate from Loading.APPEARING_TIME (0.3 here, 0.5 there) despite the shared name, so
         * qualify which one is meant.
         */
        public static final float APPEARING_TIME = 0.3f;

        public static class MainMenu
        {
            public static final int BUTTONS_WIDTH = 300;
        }

        public static class Popup
        {
            public static final float TOP_HEADER_SIZE = 58f;
            public static final float BOTTOM_HEADER_SIZE = 64f;
            public static final float BOTTOM_HEADER_NO_SIZE = 4f;
            public static final float SIDES_SIZE = 4f;
            public static final float BUTTON_WIDTH = 240f;

            public static final int DEFAULT_POPUP_WIDTH = 600;
            public static final int DEFAULT_POPUP_HEIGHT = 200;

            /**
             * Same width as DEFAULT_POPUP_WIDTH, so a full popup differs from the default only in
             * height, 500 against 200.
             */
            public static final int FULL_POPUP_WIDTH = 600;
            public static final int FULL_POPUP_HEIGHT = 500;

            public static final float FADE_ALPHA = 0.6f;
        }

        public static class Logo
        {
            public static final float IN_SIZE = 2f;
            public static final float IN_FADE = 1f;
            public static final float DELAY = 1f;
            public static final float OUT_FADE = 0.9f;
            public static final float OUT_SIZE = 0.7f;
        }

        /**
         * Its fields are compile-time constants, which Java allows in this non-static nested
         * class, so they are read as Constants.Menu.Loading.NAME with no instance.
         */
        public class Loading {
            public static final float ICON_SPEED = 4f;
            public static final float TEXT_FADE_SPEED = 0.5f;
            public static final float APPEARING_TIME = 0.5f;
        }
        
    }

    public static class Core {
        public static final int TILE_SIZE = 16;
        public static final int TILE_SCALE = 2;
    }

    public static class Phy {
        /**
         * Components of a gravity vector pointing straight down along negative y, with no sideways
         * pull.
         */
        public static final float GRAVITY_X = 0;
        public static final float GRAVITY_Y = -8.0f;

        /**
         * Distinct powers of two, one bit each, so they can be OR-ed into a single mask without
         * overlapping.
         */
        public static final short BITS_CHAIN = 2;
        public static final short BITS_PLAYER = 4;


        public static final float IMPACT_COEF = 0.15f;
    }

    public static class Wind
    {
        public static final float WIND_POWER_MAX = 0.015f;
        public static final float WIND_ANGLE_DIFF = 3.00f;
        public static final float WIND_POWER_DIFF = 0.0005f;
        public static final float WIND_COEF_Y = 0.125f;
    }
    
    public static class Player {
        public static final int CHAIN_COUNT = 8;
        public static final float CHAIN_WIDTH = 0.37f;
        public static final float CHAIN_HEIGHT = 0.37f;
        public static final float CHAIN_END_HEIGHT = 0.75f;
        public static final float CHAIN_DIST = 0.05f;

        /**
         * The display size is exactly twice the physics size on each axis: 8 by 2 against 4 by 1.
         */
        public static final float DISPLAY_WIDTH = 8f;
        public static final float DISPLAY_HEIGHT = 2f;

        public static final float PHY_WIDTH = 4.0f;
        public static final float PHY_HEIGHT = 1.0f;
        public static final float PHY_WEIGHT = 1.5f;

        /**
         * Narrower and shorter than the physics body: 3.5 by 0.5 against 4.0 by 1.0.
         */
        public static final float PHY_SENSOR_WIDTH = 3.5f;
        public static final float PHY_SENSOR_HEIGHT = 0.5f;
        public static final float PHY_SENSOR_OFFSET_Y = 0.75f;

        public static final float PHY_SENSOR_OFFSET_X = 0.4f;

        public static final float PHY_LINEAR_FORCE_ADD = 1400f;
        public static final float PHY_LINEAR_FORCE_DEF = 2930f;
        public static final float PHY_LINEAR_FORCE_COEF = 1.5f;

        public static final Vector2 PHY_LINEAR_UP_POINT = new Vector2(0, 2);
        public static final Vector2 PHY_ANGULAR_POINT = new Vector2(-8, 0);

        public static final float PHY_STABILIZATION_IMPULSE = 20f;

        public static final float PHY_ANGULAR_IMPULSE = 4f;

        public static final float ANIMATION_SPEED = 0.01f;

        public static final int TAG_BLADES = 1;
    }
}
