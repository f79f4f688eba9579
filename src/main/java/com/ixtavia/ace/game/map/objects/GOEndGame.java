/*
 * Models an invisible goal area: a static sensor rectangle read from the map in tile units and
 * centred the same way as a box. It has no renderer and no behaviour of its own. GOBoxPhysic
 * checks for this type in its contact callbacks to switch itself active or inactive.
 */
package com.ixtavia.ace.game.map.objects;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.ixtavia.ace.Constants;
import com.ixtavia.ace.game.map.GameMap;
import com.ixtavia.ace.game.map.renderers.ObjectRenderer;

public class GOEndGame extends GOPhysic
{
    private float width;
    private float height;

    public GOEndGame(GameMap gameMap)
    {
        super(gameMap, BodyDef.BodyType.StaticBody);
    }

    @Override
    public ObjectRenderer createRenderer() {
        // A null renderer means this object draws nothing.
        return null;
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public float getHeight() {
        return this.height;
    }

    @Override
    public void initPosition(float x, float y)
    {
        // Moves from the rectangle's lower-left corner to its centre, the same as GOBoxPhysic.
        super.initPosition(x + (this.width / 2), y + (this.height / 2));
    }

    @Override
    public void init()
    {
        super.init();

        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(this.width / 2, this.height / 2, new Vector2(0.0f, 0.0f), 0.0f);

        FixtureDef boxFixture = new FixtureDef();
        boxFixture.density = 0.5f;
        boxFixture.shape = polygonShape;
        // Because it is a sensor, boxes pass through it while contact events still fire. A static
        // body has no mass, so the density has no effect.
        boxFixture.isSensor = true;

        this.objectBody.createFixture(boxFixture);
        polygonShape.dispose();
    }

    @Override
    public void load(MapObject loadFrom)
    {
        RectangleMapObject rectangleMapObject = (RectangleMapObject) loadFrom;
        Rectangle r = rectangleMapObject.getRectangle();

        this.width  = r.getWidth()  / Constants.Core.TILE_SIZE;
        this.height = r.getHeight() / Constants.Core.TILE_SIZE;

        super.load(loadFrom);
    }

}
