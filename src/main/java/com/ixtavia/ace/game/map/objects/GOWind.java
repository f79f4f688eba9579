/*
 * A rectangular wind zone: load reads its size in tiles and a power value, init gives the static
 * body one sensor box of that size, and contact callbacks keep a list of the physics objects
 * inside. Each update pushes every listed object with the map's wind force times power and passes
 * it the normalized wind power, and from time to time spawns a wind particle inside the zone. The
 * particle effect and the random generator are shared by all instances.
 */
package com.ixtavia.ace.game.map.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.Constants;
import com.ixtavia.ace.game.map.GameMap;
import com.ixtavia.ace.game.map.renderers.ObjectRenderer;

import java.util.ArrayList;
import java.util.Random;

public class GOWind extends GOPhysic
{
    private float width;
    private float height;
    private float windTimer;
    private float power;
    private ArrayList<GOPhysic> affectedPhysic;
    private static Random windRandom;
    private static ParticleEffect windEffect;

    public GOWind(GameMap gameMap)
    {
        super(gameMap, BodyDef.BodyType.StaticBody);
        this.windTimer = 0;
        this.affectedPhysic = new ArrayList<GOPhysic>();
    }

    @Override
    public ObjectRenderer createRenderer()
    {
        return null;
    }

    @Override
    public float getWidth()
    {
        return width;
    }

    @Override
    public float getHeight()
    {
        return height;
    }

    /**
     * Map rectangles are given by their corner, while the box is centered on the body, so the
     * position is moved by half the size.
     */
    @Override
    public void initPosition(float x, float y)
    {
        super.initPosition(x + width / 2, y + height / 2);
    }

    @Override
    public void init()
    {
        super.init();

        PolygonShape bounds = new PolygonShape();
        bounds.setAsBox(width / 2, height / 2, new Vector2(0, 0), 0.0f);

        FixtureDef boxFixture = new FixtureDef();
        boxFixture.density = 0.5f;
        boxFixture.shape = bounds;
        boxFixture.isSensor = true;

        objectBody.createFixture(boxFixture);
        bounds.dispose();

    }

    @Override
    public void load(MapObject loadFrom)
    {
        RectangleMapObject rectangleMapObject = (RectangleMapObject)loadFrom;
        Rectangle r = rectangleMapObject.getRectangle();

        width  = r.getWidth() / Constants.Core.TILE_SIZE;
        height = r.getHeight() / Constants.Core.TILE_SIZE;
        // A missing or non-numeric power property makes this throw.
        power = Float.valueOf((String)loadFrom.getProperties().get("power"));

        // Size and power are set before super.load so they are already in place while it runs.
        super.load(loadFrom);
    }

    @Override
    public void OnContactBegin(GOPhysic otherOne, Fixture myFixture, Contact contact) {
        // Each begin adds one entry and each end removes one, so an object with two open contacts
        // is pushed twice per update.
        affectedPhysic.add(otherOne);
    }

    @Override
    public void OnContactEnd(GOPhysic otherOne, Fixture myFixture, Contact contact) {

        affectedPhysic.remove(otherOne);
        otherOne.OnWindPowerEnd(gameMap.getWindPower() / Constants.Wind.WIND_POWER_MAX);
    }

    @Override
    public void update(float dt)
    {
        super.update(dt);

        for (GOPhysic otherOne : affectedPhysic)
        {
            otherOne.OnWindPower(gameMap.getWindPower() / Constants.Wind.WIND_POWER_MAX);

            // A copy, so the map's shared wind vector is not scaled once per pushed object.
            Vector2 force = gameMap.getWindForce().cpy();
            force.scl(power);

            otherOne.getObjectBody().applyForceToCenter(force, true);
        }

        windTimer -= dt;

        // After firing, the timer is reset to a random value under 0.25 seconds, so particles
        // appear at irregular intervals.
        if (windTimer < 0) {

            windTimer = windRandom.nextFloat() * 0.25f;

            Vector2 pos = new Vector2(
                    getX() - getWidth() * (windRandom.nextFloat() - 0.5f),
                    getY() + getHeight() * (windRandom.nextFloat() - 0.5f)
            );

            // Horizontal wind is scaled by 100 and clamped to [-10, 10]: an x of 0.03 gives 3,
            // while an x of 0.2 gives 20 and is cut to 10.
            final float force = Math.min(10.0f, Math.max(-10.0f, gameMap.getWindForce().x * 100.0f));

            ParticleEffectPool.PooledEffect pooledEffect = AceGame.EffectMgr.playEffect(windEffect, 1, 4);

            pooledEffect.getEmitters().first().getVelocity().setHigh(force, force);

            pooledEffect.setPosition(pos.x, pos.y);
        }

    }

    /**
     * Runs once when the class is loaded, so Gdx.files must already be available at that point.
     */
    static
    {
        windEffect = new ParticleEffect();
        windRandom = new Random();
        windEffect.load(Gdx.files.internal("particles/wind"), Gdx.files.internal("particles"));
    }
}
