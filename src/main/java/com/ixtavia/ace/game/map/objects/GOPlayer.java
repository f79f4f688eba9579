/*
 * Models the helicopter controlled by the player. init adds a blade fixture tagged TAG_BLADES and
 * a hull fixture, starts the looping rotor sound, and builds a rope of CHAIN_COUNT GOChain links
 * ending in a GOCatchChain. While the blades are intact, each update turns the W, S, A, D and
 * SPACE keys into thrust, steering and drop, and matches rotor pitch and animation speed to the
 * body's speed. Update also fades any wind sound set by OnWindPowerEnd. Contact at the blades,
 * contact with a bad static, or a full-power hit on a good static posts destroyBlades, which runs
 * only once and then ends the game.
 */
package com.ixtavia.ace.game.map.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.Constants;
import com.ixtavia.ace.game.map.GameMap;
import com.ixtavia.ace.game.map.renderers.AnimatedSpriteRenderer;
import com.ixtavia.ace.game.map.renderers.ObjectRenderer;
import com.ixtavia.ace.game.map.renderers.SpriteRenderer;

public class GOPlayer extends GOPhysic
{
    private Vector2 forceValue;
    private GOCatchChain catchChain;
    private boolean hasBlades;
    private Fixture bladeFixture;
    private long helicopterSoundId;
    /**
     * -1 means no wind loop is playing. Otherwise it holds the id of the running loop.
     */
    private long windSoundId = -1;
    /**
     * Wind strength stored by OnWindPowerEnd. update lowers it and passes it on as volume.
     */
    private float windPower = 0;
    private ParticleEffectPool.PooledEffect pooledEffect;

    private static Sound helicopterSound;
    private static Sound bladesDestroySound;
    private static Sound windSound;
    private static ParticleEffect burnEffect = new ParticleEffect();

    static
    {
        helicopterSound     = Gdx.audio.newSound(Gdx.files.internal("sounds/helicopter.ogg"));
        windSound           = Gdx.audio.newSound(Gdx.files.internal("sounds/wind.ogg"));
        bladesDestroySound  = Gdx.audio.newSound(Gdx.files.internal("sounds/blades-explosion.wav"));

        burnEffect.load(Gdx.files.internal("particles/burn"), Gdx.files.internal("particles"));
    }

    public GOPlayer(GameMap gameMap)
    {
        super(gameMap, BodyDef.BodyType.DynamicBody);

        this.forceValue = new Vector2();
        this.hasBlades = true;

        gameMap.setPlayer(this);
    }

    @Override
    public void release()
    {
        super.release();

        helicopterSound.stop(this.helicopterSoundId);
        // Passing 0 stops the wind loop if one is playing.
        OnWindPower(0);
    }

    @Override
    public void init()
    {
        super.init();

        PolygonShape sensorShape = new PolygonShape();
        sensorShape.setAsBox(Constants.Player.PHY_SENSOR_WIDTH / 2, Constants.Player.PHY_SENSOR_HEIGHT / 2,
                new Vector2(Constants.Player.PHY_SENSOR_OFFSET_X, Constants.Player.PHY_SENSOR_OFFSET_Y), 0.0f);

        FixtureDef sensorDef = new FixtureDef();
        sensorDef.shape = sensorShape;
        sensorDef.density = 0.001f;
        // The blade fixture hits everything except rope links, so the rope never touches the
        // blades. Its category bits stay at the default.
        sensorDef.filter.maskBits = ~Constants.Phy.BITS_CHAIN;

        this.bladeFixture = this.objectBody.createFixture(sensorDef);
        // The integer tag lets OnContact tell blade contacts apart from hull contacts.
        this.bladeFixture.setUserData(Constants.Player.TAG_BLADES);
        sensorShape.dispose();

        PolygonShape polygonShape = new PolygonShape();
        polygonShape.setAsBox(Constants.Player.PHY_WIDTH / 2, Constants.Player.PHY_HEIGHT / 2, new Vector2(0.0f, 0.0f), 0.0f);

        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.shape = polygonShape;
        fixtureDef.density = Constants.Player.PHY_WEIGHT;
        // This category is excluded by the chain mask, so rope links pass through the hull.
        fixtureDef.filter.categoryBits = Constants.Phy.BITS_PLAYER;

        this.objectBody.createFixture(fixtureDef);
        polygonShape.dispose();

        // The loop id is kept so the pitch can be changed and the loop stopped later.
        this.helicopterSoundId = helicopterSound.loop();

        // The rope starts one unit below the player's centre. getX and getY work here because
        // super.init has already created the body.
        Vector2 initPos = new Vector2(this.getX(), this.getY() - 1);

        GOPhysic prevPhysic = this;

        for (int i = 0; i < Constants.Player.CHAIN_COUNT; i++)
        {
            // Only the first link gets a pointOffset of 0.25. Each link is added to the map before
            // the next one is created.
            GOChain chain = new GOChain(this.gameMap, prevPhysic, initPos, i == 0 ? 0.25f : 0.0f);

            this.gameMap.addObject(chain);

            // The player is not a GOChain, so the first link is not linked from anywhere.
            if (prevPhysic instanceof GOChain)  ((GOChain)prevPhysic).setNextChain(chain);

            initPos.y -= Constants.Player.CHAIN_HEIGHT;
            prevPhysic = chain;
        }

        // The grabber hangs from the last link, one CHAIN_HEIGHT below it. If CHAIN_COUNT is 0, it
        // hangs from the player.
        this.catchChain = new GOCatchChain(this.gameMap, prevPhysic, initPos);

        this.gameMap.addObject(this.catchChain);
    }

    @Override
    public ObjectRenderer createRenderer()
    {
        // The frames go 1, 2, 3, 4, 3, 2, so the loop sweeps back and forth without a jump.
        return new AnimatedSpriteRenderer(this, Constants.Player.ANIMATION_SPEED, new String[]{"helicopter-root-1", "helicopter-root-2", "helicopter-root-3", "helicopter-root-4","helicopter-root-3",    "helicopter-root-2"});
    }

    @Override
    public void OnWindPower(float windPower)
    {
        // A power of 0 stops the loop. The first non-zero value starts a loop at that volume, and
        // later non-zero values only change the volume.
        if (windPower == 0)
        {
            if (windSoundId >= 0)
            {
                windSound.stop(windSoundId);
                windSoundId = -1;
            }
        } else
        if (windSoundId < 0)
        {
            windSoundId = windSound.loop(windPower);
        } else
        {
            windSound.setVolume(windSoundId, windPower);
        }
    }

    @Override
    public void OnWindPowerEnd(float windPower)
    {
        // This only stores the value. update fades it.
        this.windPower = windPower;
    }

    @Override
    public void update(float dt)
    {
        super.update(dt);
        updateForces(dt);
        updateCoefs();

        if (!this.hasBlades)
        {
            // pooledEffect is only set by destroyBlades, which also clears hasBlades, so the check
            // guarantees it exists. Each frame it moves the burn effect to follow the body.
            this.pooledEffect.setPosition(this.getX(), this.getY());
        }

        if (this.windPower > 0)
        {
            // Drops 5% per update, not scaled by dt. Starting from 1.0, it falls below 0.1 after
            // about 45 updates; there it is set to 0, which stops the loop.
            this.windPower = this.windPower > 0.1f ? this.windPower * 0.95f : 0;
            this.OnWindPower(this.windPower);
        }
    }

    public void destroyBlades()
    {
        if (this.hasBlades)
        {
            // The flag is cleared first, so the extra runnables posted by repeated contacts do
            // nothing.
            this.hasBlades = false;

            setGameRenderer(new SpriteRenderer(this, "helicopter-root-4"));

            this.objectBody.destroyFixture(this.bladeFixture);
            helicopterSound.stop(this.helicopterSoundId);

            bladesDestroySound.play();

            // A new pool is built per call, and the flag limits this to one call for each player.
            ParticleEffectPool burnEffectPool = new ParticleEffectPool(burnEffect, 4, 8);

            this.pooledEffect = burnEffectPool.obtain();

            AceGame.EffectMgr.addEffect(this.pooledEffect);

            // The delay of 5.0f here is longer than the 0.5f a box passes.
            this.gameMap.completeGame(false, 5.0f);
        }
    }

    private void updateCoefs()
    {
        if (this.hasBlades)
        {
            // For example, a speed of 10 gives 1 + 10/20 = 1.5 for both the pitch and the
            // animation speed.
            float speedCoef = 1 + this.objectBody.getLinearVelocity().len() / 20;

            helicopterSound.setPitch(this.helicopterSoundId, speedCoef);
            ((AnimatedSpriteRenderer) this.getRenderer()).setSpeedCoef(speedCoef);
        }
    }

    @Override
    public void OnContact(GOPhysic otherOne, Fixture myFixture, Contact contact)
    {
        // Only the blade fixture has Integer user data, so the else branch handles hull contacts.
        Object data = myFixture.getUserData();

        if (data instanceof Integer)
        {
            int dataI = (Integer)data;

            // blades
            if (dataI == Constants.Player.TAG_BLADES)
            {
                Gdx.app.postRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        GOPlayer.this.destroyBlades();
                    }

                });
            }
        } else if (otherOne instanceof GOStaticPhysic)
        {
            boolean destroy = false;

            if ( ((GOStaticPhysic)otherOne).isGood())
            {
                float power = getImpactPower(otherOne, contact);

                // getImpactPower caps its result at 1, so this is true only when the raw value
                // reached the cap.
                if (power >= 1)
                {
                    destroy = true;
                }

            } else
            {
                destroy = true;
            }

            if (destroy)
            {
                // destroyBlades destroys a fixture, which Box2D does not allow during a contact
                // callback, so the call is posted to run later.
                Gdx.app.postRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        GOPlayer.this.destroyBlades();
                    }

                });
            }
        }

    }

    private void updateForces(float dt)
    {
        if (this.hasBlades)
        {
            // W and S together cancel out and leave the default thrust.
            float linearForce = Constants.Player.PHY_LINEAR_FORCE_DEF;

            if (Gdx.input.isKeyPressed(Input.Keys.W))
            {
                linearForce += Constants.Player.PHY_LINEAR_FORCE_ADD;
            }

            if (Gdx.input.isKeyPressed(Input.Keys.S))
            {
                linearForce -= Constants.Player.PHY_LINEAR_FORCE_ADD;
            }

            // SPACE drops the box only while one is held.
            if (this.catchChain.hasCatch() && Gdx.input.isKeyPressed(Input.Keys.SPACE))
            {
                this.catchChain.drop();
            }

            // The thrust direction is the body angle scaled by PHY_LINEAR_FORCE_COEF, plus 90
            // degrees. At angle 0 this gives cos = 0 and sin = 1, so the thrust points straight
            // up.
            float forceAngle = (objectBody.getAngle() * Constants.Player.PHY_LINEAR_FORCE_COEF) + (float)Math.toRadians(90);

            this.forceValue.x = ((float)Math.cos(forceAngle)) * linearForce * dt;
            this.forceValue.y = ((float)Math.sin(forceAngle)) * linearForce * dt;

            // The force is applied at PHY_LINEAR_UP_POINT, a local point converted to world
            // coordinates, so an off-centre point can also turn the body.
            this.objectBody.applyForce(this.forceValue, this.objectBody.getWorldPoint(Constants.Player.PHY_LINEAR_UP_POINT), true);

            float moveForce = 0.0f;

            if (Gdx.input.isKeyPressed(Input.Keys.A))
            {
                // If both keys are held, A takes priority over D.
                moveForce = -Constants.Player.PHY_ANGULAR_IMPULSE * dt;
            } else if (Gdx.input.isKeyPressed(Input.Keys.D))
            {
                moveForce = Constants.Player.PHY_ANGULAR_IMPULSE * dt;
            }

            // Terms for tilt and for angular velocity are added to the steering value. Together
            // with the key input, they are applied below as one impulse.
            moveForce += objectBody.getAngle() * Constants.Player.PHY_STABILIZATION_IMPULSE * dt;
            moveForce += objectBody.getAngularVelocity() * dt;

            Vector2 point = this.objectBody.getWorldPoint(Constants.Player.PHY_ANGULAR_POINT);

            // The impulse points along the thrust direction but is applied at PHY_ANGULAR_POINT,
            // so its offset from the centre is what turns the body.
            this.objectBody.applyLinearImpulse((float)Math.cos(forceAngle) * moveForce, (float)Math.sin(forceAngle) * moveForce, point.x, point.y, true);

        }
    }

    @Override
    public float getWidth()
    {
        // These are the drawing sizes, separate from the PHY_WIDTH and PHY_HEIGHT used for the
        // hull fixture.
        return Constants.Player.DISPLAY_WIDTH;
    }

    @Override
    public float getHeight()
    {
        return Constants.Player.DISPLAY_HEIGHT;
    }
}
