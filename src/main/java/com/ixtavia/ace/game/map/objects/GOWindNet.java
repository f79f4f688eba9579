/*
 * A static 6 by 6 object drawn with the wind-net sprite; its angle is read from the map's wind
 * angle, so the SpriteRenderer update turns it to follow the wind.
 */
package com.ixtavia.ace.game.map.objects;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.ixtavia.ace.game.map.GameMap;
import com.ixtavia.ace.game.map.renderers.ObjectRenderer;
import com.ixtavia.ace.game.map.renderers.SpriteRenderer;

public class GOWindNet extends GOPhysic {


    public GOWindNet(final GameMap gameMap)
    {
        super(gameMap, BodyDef.BodyType.StaticBody);
    }

    @Override
    public ObjectRenderer createRenderer()
    {
        return new SpriteRenderer(this, "wind-net");
    }

    @Override
    public float getAngle() {
        return gameMap.getWindAngle();
    }

    @Override
    public float getWidth() {
        return 6;
    }

    @Override
    public float getHeight() {
        return 6;
    }
}
