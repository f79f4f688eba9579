/*
 * Builds static collision walls from a polyline map object: load keeps the polyline's vertex
 * array, and init, which needs load to have run first, turns each pair of consecutive points into
 * an edge fixture on the body set up by the superclass. It has no renderer and reports zero width
 * and height, and the constructor flag is only stored and returned by isGood.
 */
package com.ixtavia.ace.game.map.objects;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.ixtavia.ace.Constants;
import com.ixtavia.ace.game.map.GameMap;
import com.ixtavia.ace.game.map.renderers.ObjectRenderer;

public class GOStaticPhysic extends GOPhysic
{
    private final boolean isGood;
    private float[] vertices;


    public GOStaticPhysic(GameMap gameMap, boolean isGood)
    {
        super(gameMap, BodyDef.BodyType.StaticBody);
        this.isGood = isGood;
    }

    @Override
    public ObjectRenderer createRenderer() {
        return null;
    }

    @Override
    public void init()
    {
        super.init();

        int count = vertices.length;

        // Vertices are flat x,y pairs, so a polyline of three points gives count 6 and edges from
        // i=0 and i=2; stopping at count-2 keeps i+3 inside the array.
        for (int i = 0; i < (count - 2); i += 2)
        {
            EdgeShape bounds = new EdgeShape();

            bounds.set(vertices[i] / Constants.Core.TILE_SIZE,
                       vertices[i+1] / Constants.Core.TILE_SIZE,
                       vertices[i+2] / Constants.Core.TILE_SIZE,
                       vertices[i+3] / Constants.Core.TILE_SIZE);

            objectBody.createFixture(bounds, 3f);
            bounds.dispose();
        }
    }

    @Override
    public void load(MapObject loadFrom) {

        super.load(loadFrom);

        PolylineMapObject fromPolyline = (PolylineMapObject)loadFrom;

        vertices = fromPolyline.getPolyline().getVertices();
    }

    @Override
    public float getWidth() {
        return 0;
    }

    @Override
    public float getHeight() {
        return 0;
    }

    public boolean isGood() {
        return isGood;
    }
}
