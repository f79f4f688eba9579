/*
 * Models one rope link as a dynamic box of CHAIN_WIDTH by CHAIN_HEIGHT. It is placed at the
 * position given to its constructor and, at the end of init, joined to connectTo by a revolute
 * joint. Links form a forward list through nextChain, which the code that builds them sets.
 * reconnect moves an existing link onto a new parent by replacing its joint.
 */
package com.ixtavia.ace.game.map.objects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.ixtavia.ace.Constants;
import com.ixtavia.ace.game.map.GameMap;
import com.ixtavia.ace.game.map.renderers.ObjectRenderer;
import com.ixtavia.ace.game.map.renderers.SpriteRenderer;

public class GOChain extends GOPhysic
{
    private GOPhysic connectTo;
    private GOChain nextChain;
    /**
     * This field hides GOPhysic's initPos. GOPhysic.init passes the base field, and the override
     * below ignores that value in favour of this one.
     */
    private Vector2 initPos;
    private float pointOffset;
    private Joint connectJoint;

    public GOChain(GameMap gameMap, GOPhysic connectTo, Vector2 initPos, float pointOffset)
    {
        super(gameMap, BodyDef.BodyType.DynamicBody);

        this.initPos = initPos;
        this.pointOffset = pointOffset;
        this.connectTo = connectTo;
        this.nextChain = null;
    }

    @Override
    public void initPosition(float x, float y)
    {
        super.initPosition(this.initPos.x, this.initPos.y);
    }

    public GOPhysic getConnectTo()
    {
        return this.connectTo;
    }

    @Override
    public void init()
    {
        super.init();

        FixtureDef fixtureDef = new FixtureDef();
        PolygonShape chainShape = new PolygonShape();
        chainShape.setAsBox(Constants.Player.CHAIN_WIDTH / 2, Constants.Player.CHAIN_HEIGHT / 2);
        fixtureDef.shape = chainShape;

        fixtureDef.density = 0.1f;

        fixtureDef.filter.categoryBits = Constants.Phy.BITS_CHAIN;
        // The mask leaves out chain and player bits, so links never collide with each other or
        // with the player's hull.
        fixtureDef.filter.maskBits = ~(Constants.Phy.BITS_CHAIN | Constants.Phy.BITS_PLAYER);

        this.objectBody.createFixture(fixtureDef);

        chainShape.dispose();

        // connect needs both bodies to exist, so connectTo must have been initialised before this
        // link.
        connect();
    }

    public GOChain getNextChain()
    {
        return this.nextChain;
    }

    public void setNextChain(GOChain chain)
    {
        this.nextChain = chain;
    }

    public void reconnect(GOPhysic newConnectTo, Vector2 newPos,  float newPointOffset)
    {
        this.connectTo = newConnectTo;
        this.pointOffset = newPointOffset;
        this.initPos = newPos;

        // The old joint is destroyed before a new one is made, so this only works after init has
        // set connectJoint. newPos is stored but does not move the existing body.
        this.gameMap.getWorld().destroyJoint(this.connectJoint);

        connect();
    }

    private void connect()
    {
        RevoluteJointDef chainJointDef = new RevoluteJointDef();

        chainJointDef.bodyA = this.objectBody;
        chainJointDef.bodyB = this.connectTo.getObjectBody();
        chainJointDef.collideConnected = false;

        // The anchor on this link is 0.135 + pointOffset above its centre, and the anchor on the
        // parent is 0.135 below the parent's centre. For the first link this gives 0.385.
        chainJointDef.localAnchorA.set(0.0f,  0.135f + this.pointOffset);
        chainJointDef.localAnchorB.set(0.0f, -0.135f);

        this.connectJoint = this.gameMap.getWorld().createJoint(chainJointDef);

    }

    @Override
    public ObjectRenderer createRenderer() {
        return new SpriteRenderer(this, "thread");
    }

    @Override
    public float getWidth() {
        return Constants.Player.CHAIN_WIDTH;
    }

    @Override
    public float getHeight() {
        return Constants.Player.CHAIN_HEIGHT;
    }
}
