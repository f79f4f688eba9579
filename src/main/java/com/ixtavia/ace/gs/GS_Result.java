/*
 * Shows the outcome of a level. init plays a success or failure sound and pushes a result menu
 * built with the same flag.
 */
package com.ixtavia.ace.gs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.ixtavia.ace.menu.Menu_Result;

public class GS_Result extends GameState {

    private final boolean isSuccess;
    private Sound resultSound;

    public GS_Result(boolean isSuccess){
        this.isSuccess = isSuccess;
    }

    @Override
    public void init() {

        super.init();

        resultSound = Gdx.audio.newSound(Gdx.files.internal(
                isSuccess ? "sounds/level-complete.wav" :
                        "sounds/level-failed.wav"
        ));

        resultSound.play();

        pushMenu(new Menu_Result(this, isSuccess));
    }

    @Override
    public void release() {

        // super.release only queues the menu release as an action, so the sound is disposed right
        // away while menus may still be closing.
        super.release();

        resultSound.dispose();
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void update(float delta) {
        super.update(delta);
    }
}
