/*
 * Turns the last rope link into a grabber by adding a sensor circle to the link body. When the
 * sensor touches a GOBoxPhysic while nothing is held and no ignore time is left, it posts the
 * creation of a revolute joint to that box. drop destroys the joint and starts a one-second
 * window, counted down in update, during which nothing can be caught, so the released box is not
 * grabbed again at once.
 */
package com.ixtavia.ace.game.map.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.ixtavia.ace.Constants;
import com.ixtavia.ace.game.map.GameMap;
import com.ixtavia.ace.game.map.renderers.ObjectRenderer;
import com.ixtavia.ace.game.map.renderers.SpriteRenderer;

/**
 * Last link of the player's rope. Its sensor circle grabs the first box it touches with a revolute
 * joint. canCatch true means nothing is held, and hasCatch returns the inverse.
 */
public class GOCatchChain extends GOChain
{
    private boolean canCatch;
    private Joint catchJoint;
    /**
     * Seconds left during which catching is refused. drop sets it to 1 and update lowers it by dt
     * each frame.
     */
    private float ignoreTime = 0.0f;

    private static Sound catchSound = Gdx.audio.newSound(Gdx.files.internal("sounds/box-catch.wav"));


    public GOCatchChain(GameMap gameMap, GOPhysic connectTo, Vector2 initPos)
    {
        // A pointOffset of 0.25 moves this link's anchor on the previous link to 0.385 above the
        // link's centre.
        super(gameMap, connectTo, initPos, 0.25f);
        canCatch = true;
    }

    @Override
    public void init()
    {
        super.init();
        // This must come after super.init, because the sensor is added to the body that init
        // creates.
        initCatch();
    }

    private void initCatch()
    {
        CircleShape chainShape = new CircleShape();
        chainShape.setRadius(0.6f);

        FixtureDef sensorFixture = new FixtureDef();
        sensorFixture.shape = chainShape;
        // As a sensor, the circle reports contacts but does not push anything, so a box can enter
        // its 0.6 radius.
        sensorFixture.isSensor = true;

        this.objectBody.createFixture(sensorFixture);


        chainShape.dispose();
    }

    public void drop()
    {
        if (!canCatch)
        {
            // catchJoint is assigned inside the runnable posted by OnContact, so it is not set
            // until that runnable has run.
            this.gameMap.getWorld().destroyJoint(catchJoint);
            this.ignoreTime = 1.0F;
            this.canCatch = true;
        }
    }

    public boolean hasCatch()
    {
        return !this.canCatch;
    }

    @Override
    public void update(float dt)
    {
        super.update(dt);

        if (this.ignoreTime > 0.0f)
        {
            this.ignoreTime -= dt;
        }
    }

    @Override
    public ObjectRenderer createRenderer()
    {
        return new SpriteRenderer(this, "thread-end");
    }

    @Override
    public void OnContact(final GOPhysic otherOne, Fixture myFixture, Contact contact)
    {
        if (canCatch && ignoreTime <= 0.0f && otherOne instanceof GOBoxPhysic)
        {
            // The flag is cleared right away rather than inside the runnable, so more contacts
            // before the runnable runs do not post a second joint.
            canCatch = false;

            Gdx.app.postRunnable(new Runnable()
            {
                @Override
                public void run()
                {
                    RevoluteJointDef chainJointDef = new RevoluteJointDef();

                    chainJointDef.bodyA = GOCatchChain.this.objectBody;
                    chainJointDef.bodyB = otherOne.getObjectBody();
                    chainJointDef.collideConnected = false;

                    // The anchor on this link is 0.135 below its centre. The anchor on the box is
                    // half the box height below its centre, raised by CHAIN_DIST.
                    chainJointDef.localAnchorA.set(0.0f, -0.135f);
                    chainJointDef.localAnchorB.set(0.0f,  -otherOne.getHeight() / 2 + Constants.Player.CHAIN_DIST);

                    GOCatchChain.this.catchJoint = GOCatchChain.this.gameMap.getWorld().createJoint(chainJointDef);

                    catchSound.play();
                }

            });

        }
    }

    @Override
    public float getHeight() {
        return Constants.Player.CHAIN_END_HEIGHT;
    }
}
