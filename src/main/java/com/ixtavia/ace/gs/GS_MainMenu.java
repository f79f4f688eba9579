/*
 * Main menu state that plays looping menu music from init until release and shows the main menu.
 */
package com.ixtavia.ace.gs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.ixtavia.ace.menu.Menu_Main;

public class GS_MainMenu extends GameState {
    public enum StartMode
    {
        mainMenu,
        chooseLevel,
    }

    private final Music sndMainMenu;
    private final StartMode startMode;

    public GS_MainMenu(StartMode startMode) {
        this.startMode = startMode;

        // The music is created in the constructor but only starts in init and is disposed in
        // release, so it lasts for one init and release cycle.
        sndMainMenu = Gdx.audio.newMusic(Gdx.files.internal("music/main_menu.ogg"));
        sndMainMenu.setLooping(true);
    }

    public GS_MainMenu() {
        this(StartMode.mainMenu);
    }

    @Override
    public void init() {
        super.init();
        sndMainMenu.play();

        pushMenu(new Menu_Main(this));
    }

    @Override
    public void release() {

        sndMainMenu.dispose();

        super.release();
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }

    public void pushChooseLevelMenu() {

    }
}
