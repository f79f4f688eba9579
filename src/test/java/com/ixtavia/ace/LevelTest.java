/*
 * Plays whole levels through the running game: it picks a level in the chooser, moves bodies and
 * holds keys, then waits on the render thread for the result screen. objects filters the map's
 * private object list by exact class, effects counts live particle effects by their first
 * emitter's name, place resets a body's position and motion, and awaitResult checks the result
 * text and goes back to the main menu, so the next test starts from there.
 */
package com.ixtavia.ace;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.ixtavia.ace.game.map.GameMap;
import com.ixtavia.ace.game.map.objects.GOBoxPhysic;
import com.ixtavia.ace.game.map.objects.GOCatchChain;
import com.ixtavia.ace.game.map.objects.GOChain;
import com.ixtavia.ace.game.map.objects.GOPlayer;
import com.ixtavia.ace.game.map.objects.GOWind;
import com.ixtavia.ace.game.map.objects.GOWindNet;
import com.ixtavia.ace.game.map.objects.GameObject;
import com.ixtavia.ace.game.map.renderers.SpriteRenderer;
import com.ixtavia.ace.game.parallax.MoveableParallaxLayer;
import com.ixtavia.ace.game.parallax.ParallaxLayer;
import com.ixtavia.ace.gs.GS_Result;
import com.ixtavia.ace.menu.Menu_ChooseMap;
import com.ixtavia.ace.menu.Menu_Result;
import org.junit.Test;

import java.util.List;

import static com.ixtavia.ace.TestGame.*;
import static org.junit.Assert.*;

/** The gameplay jobs, from the level chooser to the result screen. */
public class LevelTest
{
    static <T extends GameObject> Array<T> objects(GameMap map, Class<T> type)
    {
        Array<T> found = new Array<T>();
        // Compares exact classes, so subclasses of the given type are not included.
        for (GameObject o : TestGame.<List<GameObject>>field(map, "gameObjects"))
            if (o.getClass() == type) found.add(type.cast(o));
        return found;
    }

    static int effects(String name)
    {
        int count = 0;
        // Reads the effect manager's private effects array; each effect is known by the name of
        // its first emitter.
        for (ParticleEffectPool.PooledEffect e : TestGame.<Array<ParticleEffectPool.PooledEffect>>field(AceGame.EffectMgr, "effects"))
            if (e.getEmitters().first().getName().equals(name)) count++;
        return count;
    }

    /** Waits for the result screen, checks its text, and takes its Exit back to the main menu. */
    static void awaitResult(String text, float seconds)
    {
        // Both the state and its settled top menu are checked, since the result state may still be
        // in its transition.
        await("the result screen", seconds, () -> AceGame.getInstance().topState() instanceof GS_Result
                && settledMenu() instanceof Menu_Result);
        Menu_Result result = (Menu_Result) settledMenuNow();
        onRender(() -> {
            assertNotNull(text, find(result.getRoot(), text));
            return null;
        });
        click(result, "Exit");
        awaitMainMenu();
    }

    static void place(Body body, float x, float y, float vy)
    {
        // Angle 0, no horizontal or angular speed, and vy as vertical speed; waking the body lets
        // the next step move it even if it was asleep.
        body.setTransform(x, y, 0);
        body.setLinearVelocity(0, vy);
        body.setAngularVelocity(0);
        body.setAwake(true);
    }

    @Test
    public void pickingALevelShowsItsMapAndWinningLeadsBackToTheMenu()
    {
        final GameMap map = startLevel("First flight");

        onRender(() -> {
            assertEquals(8, objects(map, GOChain.class).size);
            assertEquals(1, objects(map, GOCatchChain.class).size);
            assertEquals(1, objects(map, GOPlayer.class).size);
            return null;
        });
        // Layer 1 is the moving layer of this level's background; its position is sampled 0.3 s
        // apart to see it drift.
        Array<ParallaxLayer> layers = field(field(map, "parallaxBackground"), "layers");
        assertTrue(layers.get(1) instanceof MoveableParallaxLayer);
        float drift = field(layers.get(1), "movePosition");
        sleep(0.3f);
        assertNotEquals("the moving layer drifts", drift, (float) field(layers.get(1), "movePosition"), 0);

        // Win: the crate is carried into the goal zone.
        onRender(() -> {
            // x 53, y 2.5 lies in the goal zone of First flight.
            place(objects(map, GOBoxPhysic.class).first().getObjectBody(), 53, 2.5f, 0);
            return null;
        });
        awaitResult("Level complete!", 3);

        // Play starts again from the main menu.
        click(awaitMainMenu(), "Play");
        await("the level chooser", 5, () -> settledMenu() instanceof Menu_ChooseMap);
        click(settledMenuNow(), "Back");
        awaitMainMenu();
    }

    @Test
    public void flyingSteersCatchesDropsAndFeelsTheWind()
    {
        final GameMap map = startLevel("Red zone");
        final GOPlayer player = onRender(() -> objects(map, GOPlayer.class).first());
        final GOBoxPhysic crate = onRender(() -> objects(map, GOBoxPhysic.class).first());
        final GOCatchChain hook = field(player, "catchChain");

        // W raises the thrust and S lowers it; A and D tilt.
        float[] sample = new float[4];
        // Each row is the set of keys held for one sample; the first two samples record vertical
        // speed and the other two the hull angle.
        int[][] keys = {{Input.Keys.W}, {Input.Keys.S}, {Input.Keys.A}, {Input.Keys.D}};
        for (int i = 0; i < 4; i++)
        {
            onRender(() -> {
                // Reset to x 10, y 14 before each key, so every sample starts at rest from the
                // same place.
                place(player.getObjectBody(), 10, 14, 0);
                return null;
            });
            holdKeys(keys[i]);
            // After 0.4 s of holding, W and S must reach a vertical speed beyond 0.5 and A and D
            // an angle beyond 1.
            sleep(0.4f);
            final int k = i;
            sample[i] = onRender(() -> k < 2 ? player.getObjectBody().getLinearVelocity().y : player.getAngle());
            // With no keys given, the proxy reports no key held.
            holdKeys();
        }
        assertTrue("W climbs", sample[0] > 0.5f);
        assertTrue("S sinks", sample[1] < -0.5f);
        assertTrue("A tilts left", sample[2] > 1);
        assertTrue("D tilts right", sample[3] < -1);

        // The hook grabs the crate it touches; SPACE drops it.
        onRender(() -> {
            Vector2 at = hook.getObjectBody().getPosition();
            // 0.6 below the hook's body, so the hook touches the crate and catches it.
            place(crate.getObjectBody(), at.x, at.y - 0.6f, 0);
            return null;
        });
        await("the catch", 2, hook::hasCatch);
        // SPACE reads as held until the drop is seen.
        holdKeys(Input.Keys.SPACE);
        await("the drop", 2, () -> !hook.hasCatch());
        holdKeys();

        // A crate hitting the ground hard makes particles.
        onRender(() -> {
            // Dropped from y 6 at 15 per second downward, so the crate hits the ground hard.
            place(crate.getObjectBody(), 8, 6, -15);
            return null;
        });
        await("impact particles", 2, () -> effects("crate") > 0);

        // The wind zone over the pit pushes what is inside and puffs particles; the net turns.
        onRender(() -> {
            place(crate.getObjectBody(), 32, 12, 0);
            return null;
        });
        // The zone lists the crate in its private affectedPhysic list once it is inside.
        await("the crate in the wind", 2, () -> TestGame.<List<?>>field(objects(map, GOWind.class).first(),
                "affectedPhysic").contains(crate));
        await("wind particles", 2, () -> effects("wind") > 0);
        onRender(() -> {
            GOWindNet net = objects(map, GOWindNet.class).first();
            // The net sprite's rotation must follow the wind angle to within 10.
            assertEquals(map.getWindAngle(), ((SpriteRenderer) net.getRenderer()).getSprite().getRotation(), 10);
            return null;
        });

        // Lose: a crate on the red ground fails the level half a second later.
        onRender(() -> {
            // At x 32, y 2.6 the crate lies on the red ground, which loses the level within the 3
            // seconds given.
            place(crate.getObjectBody(), 32, 2.6f, -1);
            return null;
        });
        awaitResult("The helicopter is lost.", 3);
    }

    @Test
    public void bladesThatTouchTheGroundBreakAndTheLevelIsLost()
    {
        final GameMap map = startLevel("First flight");
        final GOPlayer player = onRender(() -> objects(map, GOPlayer.class).first());

        onRender(() -> {
            // Turned by pi, upside down, at y 3, so the blades hit the ground.
            player.getObjectBody().setTransform(10, 3, (float) Math.PI);
            return null;
        });
        await("the blades to break", 2, () -> !(boolean) field(player, "hasBlades"));
        // Counted on the render thread, where the effect manager is used.
        assertEquals("fire follows the helicopter", 1, (int) onRender(() -> effects("burn")));

        // Three seconds in, the countdown of five seconds has not ended; the next wait allows four
        // more.
        sleep(3);
        assertFalse("the level is lost five seconds later", onRender(() -> AceGame.getInstance().topState() instanceof GS_Result));
        awaitResult("The helicopter is lost.", 4);
    }
}
