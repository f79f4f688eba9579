package com.ixtavia.ace.game.map;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.Constants;
import com.ixtavia.ace.content.utils.TagList;
import com.ixtavia.ace.game.map.objects.GOBoxPhysic;
import com.ixtavia.ace.game.map.objects.GOEndGame;
import com.ixtavia.ace.game.map.objects.GOPhysic;
import com.ixtavia.ace.game.map.objects.GOPlayer;
import com.ixtavia.ace.game.map.objects.GOStaticPhysic;
import com.ixtavia.ace.game.map.objects.GOWind;
import com.ixtavia.ace.game.map.objects.GOWindNet;
import com.ixtavia.ace.game.map.objects.GameObject;
import com.ixtavia.ace.game.map.objects.ObjectCreator;
import com.ixtavia.ace.game.parallax.ParallaxBackground;
import com.ixtavia.ace.game.parallax.ParallaxLayer;
import com.ixtavia.ace.utils.Encryptor;

import java.util.ArrayList;
import java.util.Random;

/**
 * A level at runtime. get parses it from an encrypted JSON file, and init builds the tiled map and
 * the objects. As the world's contact listener it forwards each contact to the GOPhysic of both
 * bodies.
 */
public class GameMap implements Json.Serializable, ContactListener
{
    private OrthographicCamera camera;
    private ParallaxBackground parallaxBackground;
    private TiledMapRenderer tiledMapRenderer;
    private TiledMap tiledMap;
    private String mapName;
    private Color backgroundColor;

    private World world;

    private SpriteBatch spriteBatch;

    private ArrayList<GameObject> gameObjects;
    private ArrayList<GOBoxPhysic> gameBoxes;

    private Box2DDebugRenderer debugRenderer;
    private GOPlayer player = null;
    private float windAngle = 0.0f;
    private float windPower = 0.0f;
    private Vector2 windForce = new Vector2();

    private Vector2 screenSize = new Vector2();
    private Vector2 mapSize = new Vector2();

    private Random windRandom = new Random();


    public GameMap()
    {
        parallaxBackground = new ParallaxBackground();
        camera = new OrthographicCamera();
        // Gravity is 8 units/s² downward, and bodies are allowed to sleep.
        world = new World(new Vector2(Constants.Phy.GRAVITY_X, Constants.Phy.GRAVITY_Y), true);
        spriteBatch = new SpriteBatch();
        // Every draw flag is off, so the debug pass at the end of render draws nothing.
        debugRenderer = new Box2DDebugRenderer(
                false, false, false, false, false, false);

        gameObjects = new ArrayList<GameObject>();
        gameBoxes = new ArrayList<GOBoxPhysic>();
    }

    /**
     * This registry is shared by all maps. It is keyed by the "type" property of Tiled map
     * objects.
     */
    private static ArrayMap<String, ObjectCreator> objectCreators = new ArrayMap<String, ObjectCreator>();
    private boolean gameComplete = false;
    private boolean completeSuccess = false;
    private float completeCounter = 0;

    /**
     * The registry is filled once at class load. Calling initData again replaces the creators
     * under the same keys.
     */
    static
    {
        initData();
    }

    public static void initData()
    {
        objectCreators.put("phy", new ObjectCreator()
        {
            @Override
            public GameObject create(GameMap map)
            {
                return new GOStaticPhysic(map, true);
            }
        });

        objectCreators.put("bad-phy", new ObjectCreator()
        {
            @Override
            public GameObject create(GameMap map)
            {
                return new GOStaticPhysic(map, false);
            }
        });

        objectCreators.put("box", new ObjectCreator()
        {
            @Override
            public GameObject create(GameMap map)
            {
                return new GOBoxPhysic(map);
            }
        });

        objectCreators.put("player", new ObjectCreator()
        {
            @Override
            public GameObject create(GameMap map)
            {
                return new GOPlayer(map);
            }
        });

        objectCreators.put("destination", new ObjectCreator()
        {
            @Override
            public GameObject create(GameMap map)
            {
                return new GOEndGame(map);
            }
        });


        objectCreators.put("wind-net", new ObjectCreator()
        {
            @Override
            public GameObject create(GameMap map)
            {
                return new GOWindNet(map);
            }
        });

        objectCreators.put("wind", new ObjectCreator()
        {
            @Override
            public GameObject create(GameMap map)
            {
                return new GOWind(map);
            }
        });
    }

    @Override
    public void write(Json json)
    {

    }

    /**
     * Tags are registered before parsing so "class" fields in the data resolve to classes. The
     * whole file is decrypted before it is parsed.
     */
    public static GameMap get(String fileName)
    {
        Json json = new Json();
        (new TagList.JsonTagList(json)).init();

        FileHandle file = Gdx.files.internal(fileName);
        Encryptor enc = new Encryptor("bdA5imkGeRKmjpGs");

        return json.fromJson(GameMap.class, enc.decrypt(file.read()));
    }

    /**
     * Must run after get, since read only stores the tmx name. initMap comes first because
     * initPhysics walks the loaded map's layers.
     */
    public void init()
    {
        initMap(mapName);
        initPhysics();
    }

    public void update(float dt)
    {
        // Clamps the camera centre to [screen/2, map - screen/2]. For example, a view 20 wide on a
        // map 100 wide keeps x within [10, 90]. A player must have been set via setPlayer first.
        camera.position.x = Math.min(mapSize.x - screenSize.x / 2.0f, Math.max(screenSize.x / 2.0f, player.getX()));
        camera.position.y = Math.min(mapSize.y - screenSize.y / 2.0f, Math.max(screenSize.y / 2.0f, player.getY()));

        parallaxBackground.update(dt);

        // Uses 4 velocity and 4 position iterations. Objects update after the step, so they see
        // its results.
        world.step(dt, 4, 4);

        for (GameObject o : this.gameObjects)
        {
            o.update(dt);
        }

        AceGame.EffectMgr.update(dt);

        // Success needs every registered box to be active. With no boxes at all, completion starts
        // on the first update.
        boolean doReady = true;

        for(GOBoxPhysic o : this.gameBoxes)
        {
            if(!o.isActive())
                doReady = false;
        }

        // While a countdown is running, completeGame ignores calls, so calling it every frame does
        // not restart the delay.
        if (doReady)
        {
            completeGame(true, 1.0f);
        }

        // gameComplete turns true once the timer has run out, about 60 frames for 1.0 s at 60 fps.
        if (completeCounter > 0)
        {
            completeCounter -= dt;
            if (completeCounter <= 0)
            {
                completeCounter = 0;
                gameComplete = true;
            }
        }

        // The power drifts by a step in [-0.0005, 0.0005) per frame and stays within [0, 0.015].
        windPower = Math.min(
                Constants.Wind.WIND_POWER_MAX,
                Math.max(0,
                        windPower + (windRandom.nextFloat() - 0.5f) * 2.0f * Constants.Wind.WIND_POWER_DIFF));

        // The angle is in degrees and drifts by up to ±3 per frame, with no bound.
        windAngle += (windRandom.nextFloat() - 0.5f) * 2.0f * Constants.Wind.WIND_ANGLE_DIFF;

        // The vertical part is scaled to 1/8. At 90° with power 1 the force is (0, 0.125).
        windForce.set((float)Math.cos(Math.toRadians(windAngle)) * windPower,
                (float)Math.sin(Math.toRadians(windAngle)) * windPower * Constants.Wind.WIND_COEF_Y);

    }

    /**
     * b is the success flag and timer is in seconds. A timer of 0 or less never sets gameComplete,
     * because update counts down only while the counter is above zero.
     */
    public void completeGame(boolean b, float timer)
    {
        if (completeCounter != 0)
            return;

        completeCounter = timer;
        completeSuccess = b;
    }

    public void render()
    {
        Gdx.gl.glClearColor(backgroundColor.r, backgroundColor.g, backgroundColor.b, backgroundColor.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Uses the position set in update, before camera.update rebuilds the matrices.
        parallaxBackground.render(camera.position.x, camera.position.y);

        camera.update();

        tiledMapRenderer.setView(camera);
        tiledMapRenderer.render();

        spriteBatch.begin();
        spriteBatch.setProjectionMatrix(camera.combined);
        for (GameObject o : this.gameObjects)
        {
            o.render(spriteBatch);
        }

        AceGame.EffectMgr.draw(spriteBatch);

        spriteBatch.end();

        debugRenderer.render(world, camera.combined);
    }

    @Override
    public void read(Json json, JsonValue value)
    {
        // "bg-color" is a hex colour string. "tmx" is only stored here and is loaded by init.
        backgroundColor = Color.valueOf(value.getString("bg-color"));
        mapName = value.getString("tmx");

        Array<ParallaxLayer> layers = json.readValue("bg", Array.class, ParallaxLayer.class, value);
        parallaxBackground.setLayers(layers);
    }

    public World getWorld()
    {
        return world;
    }

    /**
     * Add Object to update
     * @param object
     */
    public void addObject(GameObject object)
    {
        // The object is already in the list when its init runs.
        gameObjects.add(object);
        object.init();
    }

    public void removeObject(GameObject object)
    {
        // Calling this while update or render is iterating gameObjects throws
        // ConcurrentModificationException.
        object.release();
        gameObjects.remove(object);
    }

    public void addGameBox(GOBoxPhysic box)
    {
        // Boxes are tracked only for the completion check. This does not add them to gameObjects.
        gameBoxes.add(box);
    }


    /**
     * Dispose map
     */
    public void dispose()
    {
        for (GameObject o : this.gameObjects)
        {
            o.release();
        }

        world.dispose();
        spriteBatch.dispose();
        debugRenderer.dispose();
        ((OrthogonalTiledMapRenderer) tiledMapRenderer).dispose();
        tiledMap.dispose();
        parallaxBackground.dispose();
    }

    /**
     * Initialize map
     * @param mapName
     */
    private void initMap(String mapName)
    {
        // The view is 32 pixels per world unit, so a 640×480 screen shows 20×15 units. The
        // renderer's 1/16 unit scale maps 16 pixels of tile art to one unit.
        screenSize.set((float)AceGame.getWidth() / (Constants.Core.TILE_SIZE * Constants.Core.TILE_SCALE),
                (float)AceGame.getHeight() / (Constants.Core.TILE_SIZE * Constants.Core.TILE_SCALE));

        tiledMap = (new TmxMapLoader()).load(mapName);
        tiledMapRenderer = new OrthogonalTiledMapRenderer(tiledMap, 1f / Constants.Core.TILE_SIZE);
        camera.setToOrtho(false, screenSize.x, screenSize.y);
    }

    private void initPhysics()
    {
        for (MapLayer layer: tiledMap.getLayers())
        {
            if (layer instanceof TiledMapTileLayer)
            {
                // Map size is measured in tiles and taken from the largest tile layer. The camera
                // clamp uses it as world units.
                mapSize.set(Math.max(mapSize.x, ((TiledMapTileLayer) layer).getWidth()),
                        Math.max(mapSize.y, ((TiledMapTileLayer) layer).getHeight()));
            }

            for (MapObject object: layer.getObjects())
            {
                // Objects whose "type" is missing or unregistered are skipped.
                String objectType = (String)object.getProperties().get("type");
                ObjectCreator creator = objectCreators.get(objectType);

                if (creator != null)
                {
                    GameObject go = creator.create(this);
                    // load runs before addObject because addObject calls init.
                    go.load(object);
                    addObject(go);
                }
            }
        }

        // The listener is set only after every map object exists.
        world.setContactListener(this);
    }

    public void setPlayer(GOPlayer player)
    {
        this.player = player;
    }

    @Override
    public void beginContact(Contact contact)
    {
        // Every body's user data must be a GOPhysic. Each side is told about the other along with
        // its own fixture.
        if (contact.getFixtureA() == null
                || contact.getFixtureB() == null)
            return;

        GOPhysic go1 = (GOPhysic)contact.getFixtureA().getBody().getUserData();
        GOPhysic go2 = (GOPhysic)contact.getFixtureB().getBody().getUserData();

        go1.OnContactBegin(go2, contact.getFixtureA(), contact);
        go2.OnContactBegin(go1, contact.getFixtureB(), contact);
    }

    @Override
    public void endContact(Contact contact)
    {
        if (contact.getFixtureA() == null
                || contact.getFixtureB() == null)
            return;

        GOPhysic go1 = (GOPhysic)contact.getFixtureA().getBody().getUserData();
        GOPhysic go2 = (GOPhysic)contact.getFixtureB().getBody().getUserData();

        go1.OnContactEnd(go2, contact.getFixtureA(), contact);
        go2.OnContactEnd(go1, contact.getFixtureB(), contact);
    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold)
    {
        if (contact.getFixtureA() == null
                || contact.getFixtureB() == null)
            return;

        GOPhysic go1 = (GOPhysic)contact.getFixtureA().getBody().getUserData();
        GOPhysic go2 = (GOPhysic)contact.getFixtureB().getBody().getUserData();

        // preSolve fires on every step while fixtures touch, so OnContact runs repeatedly.
        go1.OnContact(go2, contact.getFixtureA(), contact);
        go2.OnContact(go1, contact.getFixtureB(), contact);
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse)
    {

    }

    public boolean isGameComplete()
    {
        return gameComplete;
    }

    public boolean isCompleteSuccess()
    {
        return completeSuccess;
    }

    public float getWindAngle()
    {
        return windAngle;
    }

    public Vector2 getWindForce()
    {
        return windForce;
    }

    public float getWindPower()
    {
        return windPower;
    }
}
