package com.ixtavia.ace.gs;

import com.ixtavia.ace.menu.Menu_Logo;

/**
 * The first state: shows the logo splash, which switches to the main menu state when it ends.
 */
public class GS_Logo extends GameState {

    @Override
    public void init() {
        super.init();

        pushMenu(new Menu_Logo(this));
    }
}
