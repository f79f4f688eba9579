/*
 * Base for map objects: init builds the renderer through the subclass's createRenderer and
 * initializes it, then update and render forward to that renderer and do nothing while it is null.
 * Subclasses supply loading and their position, angle and size, which the renderers read.
 */
package com.ixtavia.ace.game.map.objects;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.MapObject;
import com.ixtavia.ace.game.map.GameMap;
import com.ixtavia.ace.game.map.renderers.ObjectRenderer;

public abstract class GameObject
{
    protected final GameMap gameMap;
    private ObjectRenderer gameRenderer;

    public GameObject(GameMap gameMap)
    {
        this.gameMap = gameMap;
    }

    public void update(float dt)
    {
        if (gameRenderer != null)
        {
            gameRenderer.update(dt);
        }
    }

    public void render(SpriteBatch batch)
    {
        if (gameRenderer != null)
        {
            gameRenderer.render(batch);
        }
    }

    public abstract ObjectRenderer createRenderer();

    public abstract void load(MapObject loadFrom);

    public abstract float getX();
    public abstract float getY();
    public abstract float getAngle();
    public abstract float getWidth();
    public abstract float getHeight();

    public ObjectRenderer getRenderer() {
        return gameRenderer;
    }

    /**
     * Initializes the new renderer at once, so it must not be null.
     */
    public void setGameRenderer(ObjectRenderer gameRenderer) {
        this.gameRenderer = gameRenderer;
        this.gameRenderer.init();
    }

    public void init()
    {
        gameRenderer = createRenderer();
        if (gameRenderer != null)
            gameRenderer.init();
    }

    /**
     * Dropping the renderer makes later update and render calls do nothing.
     */
    public void release()
    {
        gameRenderer = null;
    }
}
