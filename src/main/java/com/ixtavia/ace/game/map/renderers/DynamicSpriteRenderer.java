/*
 * Draws a texture region that subclasses pick once per update, sized and rotated to the object;
 * the constructor's region is drawn until the first update.
 */
package com.ixtavia.ace.game.map.renderers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixtavia.ace.game.map.objects.GameObject;

public abstract class DynamicSpriteRenderer extends ObjectRenderer
{
    private TextureRegion currentFrame;

    public DynamicSpriteRenderer(GameObject object, TextureRegion currentFrame)
    {
        super(object);

        this.currentFrame = currentFrame;
    }

    public abstract TextureRegion getCurrentFrame(float dt);

    @Override
    public void render(SpriteBatch batch)
    {
        GameObject o = getObject();

        float w = o.getWidth() / 2.0f;
        float h = o.getHeight() / 2.0f;

        // Half the size is both the offset from the center position and the rotation origin, so
        // the sprite is centered on the object and turns about its middle.
        batch.draw(currentFrame, o.getX() - w, o.getY() - h, w, h, o.getWidth(), o.getHeight(), 1.0f, 1.0f, o.getAngle());
    }

    @Override
    public void update(float dt)
    {
        currentFrame = getCurrentFrame(dt);
    }

    @Override
    public void init() {

    }
}
