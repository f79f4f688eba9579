/*
 * Serves as the base for objects backed by a Box2D body. The constructor prepares a BodyDef of the
 * given type. load stores the map's x and y in tile units. init calls initPosition, which
 * subclasses override to shift or replace the position, then creates the body and sets its user
 * data to this object. Position, angle and velocity are read from the body, so they are only valid
 * after init and before release. Wind and contact hooks do nothing unless a subclass overrides
 * them.
 */
package com.ixtavia.ace.game.map.objects;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.ixtavia.ace.Constants;
import com.ixtavia.ace.game.map.GameMap;

public abstract class GOPhysic extends GameObject
{
    protected Body objectBody;
    protected BodyDef def;
    protected Vector2 initPos;

    public GOPhysic(GameMap gameMap, BodyDef.BodyType type)
    {
        super(gameMap);

        initPos = new Vector2();
        this.def = new BodyDef();
        this.def.type = type;
    }

    public void initPosition(float x, float y)
    {
        this.def.position.set(x, y);
    }

    @Override
    public void load(MapObject loadFrom)
    {
        // x and y must be Integer properties, or the cast throws.
        this.initPos.set(
                ((Integer)loadFrom.getProperties().get("x")) / (float) Constants.Core.TILE_SIZE,
                ((Integer)loadFrom.getProperties().get("y")) / (float) Constants.Core.TILE_SIZE
        );

    }

    @Override
    public void init()
    {
        // The position has to be in the BodyDef before createBody, because the def is read when
        // the body is created.
        initPosition(this.initPos.x, this.initPos.y);

        this.objectBody = this.gameMap.getWorld().createBody(this.def);
        this.objectBody.setUserData(this);

        super.init();
    }

    @Override
    public void release()
    {
        super.release();
        // Once this runs, the body must no longer be used, and getX, getY and getAngle will not
        // work.
        this.gameMap.getWorld().destroyBody(this.objectBody);
    }


    @Override
    public float getX()
    {
        return this.objectBody.getPosition().x;
    }

    @Override
    public float getY()
    {
        return this.objectBody.getPosition().y;
    }

    @Override
    public float getAngle() {
        // Box2D works in radians, while callers get degrees.
        return (float)Math.toDegrees(this.objectBody.getAngle());
    }

    public Body getObjectBody()
    {
        return this.objectBody;
    }


    /**
     * Takes the relative velocity of the two bodies at the first contact point, projects it onto
     * the contact normal, scales it by IMPACT_COEF and caps it at 1. For example, a closing speed
     * of 10 with a coefficient of 0.05 gives 0.5. Sliding along a surface gives close to 0.
     */
    public float getImpactPower(GOPhysic otherOne, Contact contact)
    {

        Vector2 point = contact.getWorldManifold().getPoints()[0];
        Vector2 vA = getObjectBody().getLinearVelocityFromWorldPoint(point);
        Vector2 vB =otherOne.getObjectBody().getLinearVelocityFromWorldPoint(point);
        return Math.min(1, Math.abs(vA.sub(vB).dot(contact.getWorldManifold().getNormal())) * Constants.Phy.IMPACT_COEF);
    }

    public void OnWindPower(float windPower) {}

    public void OnWindPowerEnd(float windPower) {}

    public void OnContactBegin(GOPhysic otherOne, Fixture myFixture, Contact contact)
    {
    }

    public void OnContactEnd(GOPhysic otherOne, Fixture myFixture, Contact contact)
    {
    }

    public void OnContact(GOPhysic otherOne, Fixture myFixture, Contact contact)
    {
    }
}
