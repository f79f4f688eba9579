/*
 * Describes one background layer that is loaded from JSON through Json.Serializable. It is drawn
 * as a tiled drawable, offset against the scroll position by a per-axis ratio. Subclasses override
 * update to animate, since the base update does nothing.
 */
package com.ixtavia.ace.game.parallax;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.game.ScaledTiledDrawable;

public class ParallaxLayer implements Json.Serializable {
    public ScaledTiledDrawable region;
    public Vector2 parallaxRatio;
    public Vector2 position;
    public Vector2 scale;

    private float width;
    private float height;

    public static final String TAG = "PARR_LAYER";

    public ParallaxLayer(ScaledTiledDrawable region, Vector2 parallaxRatio, Vector2 position, int width, int height) {
        this.region = region;
        this.parallaxRatio = parallaxRatio;
        this.position = position;
        this.scale = position;

        this.width = width;
        this.height = height;
    }

    public ParallaxLayer() {
        region = null;
    }

    public float getWidth(){
        return width;
    }

    public float getHeight(){
        return height;
    }

    @Override
    public void write(Json json) {

    }

    public Vector2 getVector(JsonValue jsonValue)
    {
        Vector2 v = new Vector2();
        v.set(jsonValue.getFloat("x"), jsonValue.getFloat("y"));
        return v;
    }

    /**
     * Screen position is the layer position minus scroll times ratio, truncated to whole pixels.
     * For example, scroll x 100, ratio 0.5 and position x 20 give -30.
     */
    public void draw(SpriteBatch sb, float x, float y) {
        region.draw(sb,
                (int) (-x * parallaxRatio.x + position.x),
                (int) (-y * parallaxRatio.y + position.y),
                getWidth(),
                getHeight());
    }

    public void update(float delta){

    }

    /**
     * Expects ratio, position and scale objects with x and y, a size object with width and height,
     * and a texture name resolved through AceGame.getRegion.
     */
    @Override
    public void read(Json json, JsonValue jsonData) {
        parallaxRatio = getVector(jsonData.get("ratio"));

        position = getVector(jsonData.get("position"));

        scale = getVector(jsonData.get("scale"));
        JsonValue size = jsonData.get("size");

        width = size.getFloat("width");
        height = size.getFloat("height");

        region = new ScaledTiledDrawable(new TextureRegion(
                AceGame.getRegion(
                        jsonData.getString("texture"))
                ));

        // Copies the JSON scale into the drawable's own scale vector.
        region.getScale().set(scale);
    }
}
