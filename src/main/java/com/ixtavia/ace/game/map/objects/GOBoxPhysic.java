/*
 * Models a dynamic Box2D box whose size and two texture names come from a rectangle map object,
 * and registers it with the map as a game box. load turns the rectangle into tile units,
 * initPosition moves the body to the rectangle's centre, and init adds one solid box fixture.
 * Entering or leaving a GOEndGame area switches the box active or inactive, which the
 * ActiveSpriteRenderer reads through isActive. Hitting a GOStaticPhysic plays a random impact
 * sound at a volume set by impact strength, and any ongoing contact with a static whose isGood is
 * false fails the game.
 */
package com.ixtavia.ace.game.map.objects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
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
import com.ixtavia.ace.game.map.renderers.ActiveSpriteRenderer;
import com.ixtavia.ace.game.map.renderers.ObjectRenderer;

import java.util.Random;

public class GOBoxPhysic extends GOPhysic implements ActiveSpriteRenderer.ActiveObject
{
    private String textureName1;
    private String textureName2;

    private float width;
    private float height;
    private boolean isActive;

    /**
     * These sounds and the particle effect are shared by every box and loaded only once, when the
     * class is first initialised.
     */
    private static Sound activateSound;
    private static Sound deactivateSound;
    private static Sound[] impactSound;
    private static ParticleEffect impactEffect = new ParticleEffect();
    private static Random random = new Random();

    /**
     * This runs the first time the class is used, so Gdx.audio and Gdx.files must already be set
     * up by then.
     */
    static
    {
        activateSound   = Gdx.audio.newSound(Gdx.files.internal("sounds/box-activate.wav"));
        deactivateSound = Gdx.audio.newSound(Gdx.files.internal("sounds/box-deactivate.wav"));

        impactSound     = new Sound[] {
                Gdx.audio.newSound(Gdx.files.internal("sounds/box-1-impact.wav")),
                Gdx.audio.newSound(Gdx.files.internal("sounds/box-2-impact.wav")),
                Gdx.audio.newSound(Gdx.files.internal("sounds/box-3-impact.wav")),
        };


        impactEffect.load(Gdx.files.internal("particles/crate"), Gdx.files.internal("particles"));
    }

    public GOBoxPhysic(GameMap gameMap)
    {
        super(gameMap, BodyDef.BodyType.DynamicBody);
        gameMap.addGameBox(this);
    }

    @Override
    public ObjectRenderer createRenderer()
    {
        return new ActiveSpriteRenderer(this, this.textureName1, this.textureName2, this);
    }

    @Override
    public void initPosition(float x, float y)
    {
        // Map rectangles are placed by their lower-left corner, but Box2D places a body by its
        // centre. For example, x = 3 with width = 2 gives a centre x of 4.
        super.initPosition(x + (this.width / 2), y + (this.height / 2));
    }

    /**
     * A sound plays only when the state changes, so calling this twice with the same value makes
     * no second sound.
     */
    public void setActive(boolean value)
    {
        if (!this.isActive && value)
        {
            activateSound.play();
        }

        if (this.isActive && !value)
        {
            deactivateSound.play();
        }

        this.isActive = value;

    }

    @Override
    public void init()
    {
        super.init();

        PolygonShape polygonShape = new PolygonShape();
        // The box uses half extents and sits on the body origin, which matches the centred
        // position set in initPosition.
        polygonShape.setAsBox(this.width / 2, this.height / 2, new Vector2(0.0f, 0.0f), 0.0f);

        FixtureDef boxFixture = new FixtureDef();
        boxFixture.density = 1;
        boxFixture.shape = polygonShape;

        this.objectBody.createFixture(boxFixture);
        polygonShape.dispose();
    }

    @Override
    public void load(MapObject loadFrom)
    {
        // If a property is missing, the renderer gets a null texture name.
        this.textureName1 = (String)loadFrom.getProperties().get("texture1");
        this.textureName2 = (String)loadFrom.getProperties().get("texture2");

        // Any map object that is not a rectangle makes this cast throw ClassCastException.
        RectangleMapObject rectangleMapObject = (RectangleMapObject)loadFrom;
        Rectangle r = rectangleMapObject.getRectangle();

        // Pixel size becomes tile units. If TILE_SIZE were 32, a 64-pixel-wide rectangle would
        // give a width of 2.
        this.width  = r.getWidth()  / Constants.Core.TILE_SIZE;
        this.height = r.getHeight() / Constants.Core.TILE_SIZE;

        // Width and height must be set before init runs. super.load only reads the map's x and y.
        super.load(loadFrom);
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
    public void OnContactBegin(final GOPhysic otherOne, Fixture myFixture, Contact contact)
    {
        if (otherOne instanceof GOEndGame)
        {
            setActive(true);
        }

        if (otherOne instanceof GOStaticPhysic)
        {
            // Picks one of the three impact sounds at random.
            int soundIdx = random.nextInt(impactSound.length);
            // getImpactPower returns a value from 0 to 1, and it is used here directly as the
            // playback volume.
            float power = getImpactPower(otherOne, contact);

            impactSound[soundIdx].play(power);

            // Only hits stronger than 0.2 spawn particles, placed at the first manifold point.
            if (power > 0.2f)
            {
                // a lot of power, show here edges

                Vector2 contactPos = contact.getWorldManifold().getPoints()[0];

                AceGame.EffectMgr.playEffect(

                    impactEffect, 1, 4

                ).setPosition(contactPos.x, contactPos.y);
            }
        }
    }

    @Override
    public void OnContactEnd(GOPhysic otherOne, Fixture myFixture, Contact contact)
    {
        if (otherOne instanceof GOEndGame)
        {
            setActive(false);
        }
    }

    @Override
    public void OnContact(GOPhysic otherOne, Fixture myFixture, Contact contact)
    {
        if (otherOne instanceof GOStaticPhysic)
        {
            GOStaticPhysic p = (GOStaticPhysic)otherOne;

            if (!p.isGood())
            {
                // Ending the game is posted to run later, outside this contact callback. Every
                // call to OnContact with a bad static posts another runnable.
                Gdx.app.postRunnable(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        gameMap.completeGame(false, 0.5f);
                    }

                });
            }
        }
    }

    @Override
    public boolean isActive()
    {
        return this.isActive;
    }
}
