/*
 * Adds a horizontal drift to a parallax layer. update advances an offset by a speed read from
 * JSON, and draw adds that offset to the parent's parallax position.
 */
package com.ixtavia.ace.game.parallax;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class MoveableParallaxLayer extends ParallaxLayer {
    public static final String TAG = "PARR_MOVE_LAYER";
    /**
     * Horizontal drift in pixels. It is added after the integer cast in draw, so it keeps its
     * fractional part.
     */
    private float movePosition = 0;
    private float movingSpeed = 0;

    @Override
    public void draw(SpriteBatch sb, float x, float y) {
        region.draw(sb,
                (int) (-x * parallaxRatio.x + position.x) + movePosition,
                (int) (-y * parallaxRatio.y + position.y),
                getWidth(),
                getHeight());

    }

    @Override
    public void update(float delta) {
        super.update(delta);

        movePosition += movingSpeed * delta;

        // Wraps the drift once its size passes one texture region width. For example, speed 30
        // with width 256 resets after about 8.5 seconds.
        if (Math.abs(movePosition) > region.getRegion().getRegionWidth()) {
            movePosition = 0;
        }
    }

    @Override
    public void read(Json json, JsonValue jsonData) {
        super.read(json, jsonData);
        movingSpeed = jsonData.getFloat("move-speed");
    }
}
