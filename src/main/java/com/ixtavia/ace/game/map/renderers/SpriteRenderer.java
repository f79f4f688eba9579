/*
 * Draws a single named texture region as a sprite: init sets its size and center origin from the
 * object, update moves it so the object's position is its center and copies the angle, and render
 * draws whatever state update last set.
 */
package com.ixtavia.ace.game.map.renderers;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.game.map.objects.GameObject;

public class SpriteRenderer extends ObjectRenderer
{
    protected final Sprite sprite;

    public Sprite getSprite() {
        return sprite;
    }

    public SpriteRenderer(GameObject object, String regionName) {
        super(object);

        sprite = new Sprite(AceGame.getRegion(regionName));
    }

    @Override
    public void render(SpriteBatch batch)
    {
        sprite.draw(batch);
    }

    @Override
    public void init()
    {
        // Size is read only here, so later size changes of the object are not picked up.
        getSprite().setSize(getObject().getWidth(), getObject().getHeight());

        getSprite().setOrigin(
                getObject().getWidth() / 2.0f,
                getObject().getHeight() / 2.0f
        );
    }

    @Override
    public void update(float dt)
    {
        getSprite().setPosition(
            getObject().getX() - getObject().getWidth() / 2.0f,
            getObject().getY() - getObject().getHeight() / 2.0f
        );

        getSprite().setRotation(getObject().getAngle());
    }
}
