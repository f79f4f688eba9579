/*
 * Overlay state that shows a loading menu and hands it the onLoad callback when initialised.
 */
package com.ixtavia.ace.gs;

import com.ixtavia.ace.menu.Menu_Loading;

public class GS_Loading extends GameState {

    private Runnable onLoad;

    public GS_Loading(Runnable onLoad){
        this.onLoad = onLoad;
    }

    /**
     * Only reaches the menu if called before init, because init passes the field's current value
     * to Menu_Loading.
     */
    public void setOnLoad(Runnable runnable){
        this.onLoad = runnable;
    }

    public GS_Loading(){}

    @Override
    public void init() {

        super.init();

        pushMenu(new Menu_Loading(this, onLoad));
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }

    @Override
    public void release() {

        popMenu();

        super.release();
    }

    @Override
    public boolean isOverlay(){
        return true;
    }

}
