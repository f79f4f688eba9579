/*
 * Runs a level. Once startGame hands it a map, each update advances the map and switches to a
 * result state when the map reports completion.
 */
package com.ixtavia.ace.gs;

import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.game.map.GameMap;

public class GS_Game extends GameState {
    private GameMap gameMap;

    public GS_Game() {
        gameMap = null;
    }

    @Override
    public void init() {
        super.init();


    }

    /**
     * Must be called before the first update, render or release, since those use gameMap without a
     * null check.
     */
    public void startGame(GameMap map)
    {
        gameMap = map;
    }

    @Override
    public void release() {

        super.release();

        gameMap.dispose();
    }

    @Override
    public void render() {
        super.render();

        gameMap.render();
    }

    @Override
    public void update(float delta) {
        super.update(delta);

        gameMap.update(delta);

        if (gameMap.isGameComplete())
        {
            AceGame.getInstance().switchState(new GS_Result(gameMap.isCompleteSuccess()));
        }

    }
}
