/*
 * Draws a stack of parallax layers with its own sprite batch and a camera sized to the game's
 * width and height, so layer positions are in screen space. Callers set the layers, then each
 * frame call update with the time step and render with the scroll position. render passes that
 * position unchanged to every layer.
 */
package com.ixtavia.ace.game.parallax;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;
import com.ixtavia.ace.AceGame;

public class ParallaxBackground {

    private Array<ParallaxLayer> layers;
    private SpriteBatch spriteBatch;
    private OrthographicCamera camera;

    public ParallaxBackground(Array<ParallaxLayer> layers){
        this();
        // Layers must be set before render or update, since both iterate the array directly.
        this.setLayers(layers);
    }

    public ParallaxBackground(){
        spriteBatch = new SpriteBatch();
        camera = new OrthographicCamera();
        camera.setToOrtho(false, AceGame.getWidth(), AceGame.getHeight());
    }

    public OrthographicCamera getCamera() {
        return camera;
    }

    public void setLayers(Array<ParallaxLayer> layers){
        this.layers = layers;
    }

    public void render(float x, float y){

        camera.update();
        spriteBatch.setProjectionMatrix(camera.combined);
        spriteBatch.begin();
        spriteBatch.setColor(Color.WHITE);

        // Layers draw in array order, so earlier ones end up behind later ones.
        for (ParallaxLayer layer : layers){
            layer.draw(spriteBatch, x, y);
        }

        spriteBatch.end();
    }

    public void dispose(){
        spriteBatch.dispose();
    }

    public void update(float dt){
        for (ParallaxLayer layer : layers){
            layer.update(dt);
        }
    }
}
