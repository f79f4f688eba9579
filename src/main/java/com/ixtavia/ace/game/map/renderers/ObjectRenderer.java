/*
 * Base for the per-object renderers: it holds the game object they draw and declares the init,
 * update and render steps that GameObject calls.
 */
package com.ixtavia.ace.game.map.renderers;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.ixtavia.ace.game.map.objects.GameObject;

public abstract class ObjectRenderer
{
    private final GameObject object;

    public ObjectRenderer(GameObject object)
    {
        this.object = object;
    }

    public GameObject getObject()
    {
        return object;
    }

    public abstract void render(SpriteBatch batch);

    public abstract void update(float dt);

    public abstract void init();
}
