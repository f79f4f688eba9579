/*
 * Checks level rules by loading maps directly and stepping them by hand on the render thread,
 * outside the game states. load builds and inits a map there, run advances it in fixed updates of
 * 1/60 s, and dispose pauses before freeing the map so that runnables posted by its contacts run
 * first. The tests read private state, such as the completion countdown and the blades flag, by
 * reflection, and set up collisions with LevelTest.place.
 */
package com.ixtavia.ace;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ixtavia.ace.game.map.GameMap;
import com.ixtavia.ace.game.map.objects.GOBoxPhysic;
import com.ixtavia.ace.game.map.objects.GOCatchChain;
import com.ixtavia.ace.game.map.objects.GOPlayer;
import com.ixtavia.ace.game.map.objects.GOWind;
import org.junit.Before;
import org.junit.Test;

import java.util.List;

import static com.ixtavia.ace.LevelTest.effects;
import static com.ixtavia.ace.LevelTest.objects;
import static com.ixtavia.ace.LevelTest.place;
import static com.ixtavia.ace.TestGame.*;
import static org.junit.Assert.*;

/** The rules of a running level, on maps loaded as GameMap.get and init load them. */
public class GameMapRulesTest
{
    /**
     * Starts the shared application if needed and waits for the main menu, so the render thread is
     * running before any map is loaded.
     */
    @Before
    public void startGame()
    {
        awaitMainMenu();
    }

    static GameMap load(String level)
    {
        return onRender(() -> {
            GameMap map = GameMap.get("levels/" + level + ".json");
            map.init();
            return map;
        });
    }

    static void run(GameMap map, int frames)
    {
        // Each update is 1/60 s, so 60 calls stand for one second of play, which the countdown
        // checks below rely on.
        for (int i = 0; i < frames; i++) map.update(1 / 60f);
    }

    /** Disposes the map once the runnables that its contacts posted have run. */
    static void dispose(GameMap map)
    {
        sleep(0.1f);
        onRender(() -> {
            map.dispose();
            return null;
        });
    }

    static float countdown(GameMap map)
    {
        // Read by reflection; these tests treat 0 as no countdown started.
        return field(map, "completeCounter");
    }

    static String managedResources()
    {
        // Managed texture count and mesh status joined into one string, compared as text before
        // and after a second load.
        return Texture.getNumManagedTextures() + " textures, " + Mesh.getManagedStatus();
    }

    @Test
    public void aDisposedLevelLeavesNoTexturesOrMeshesBehind()
    {
        // The first load also loads what the object classes keep for every level.
        dispose(load("level-2"));
        // Taken after one full load and dispose, so only what a second load leaves behind can
        // change the string.
        final String before = onRender(GameMapRulesTest::managedResources);
        dispose(load("level-2"));
        assertEquals(before, onRender(GameMapRulesTest::managedResources));
    }

    @Test
    public void levelCompletesOnceEveryCrateLiesInTheGoal()
    {
        final GameMap map = load("level-3");
        onRender(() -> {
            Array<GOBoxPhysic> crates = objects(map, GOBoxPhysic.class);
            // Only the first crate goes into the goal at x 52 while the second stays where the
            // level put it, so the countdown must stay at 0.
            place(crates.get(0).getObjectBody(), 52, 2.6f, 0);
            run(map, 10);
            assertEquals("one crate is still out", 0, countdown(map), 0);

            place(crates.get(1).getObjectBody(), 56, 2.6f, 0);
            run(map, 10);
            // With both crates in the goal, the countdown has started.
            assertTrue(countdown(map) > 0);
            // The success countdown began during the last ten frames; 40 more do not reach a
            // second and 20 more pass it, and this failing call with 5 s neither delays it nor
            // turns it into a failure.
            map.completeGame(false, 5);
            run(map, 40);
            assertFalse("a second later, not sooner", map.isGameComplete());
            run(map, 20);
            assertTrue(map.isGameComplete());
            assertTrue("a running countdown is not restarted", map.isCompleteSuccess());
            return null;
        });
        dispose(map);

        final GameMap empty = load("level-1");
        onRender(() -> {
            // Emptying the private crate list leaves nothing to wait for, so one update starts the
            // countdown; the 0.02 tolerance covers the one frame of 1/60 s, about 0.017, already
            // counted off 1.
            TestGame.<List<?>>field(empty, "gameBoxes").clear();
            run(empty, 1);
            assertEquals("no crates: the countdown starts at once", 1, countdown(empty), 0.02f);
            return null;
        });
        dispose(empty);
    }

    @Test
    public void theHullBreaksTheBladesOnRedGroundOrAHardLandingAndOnlyOnce()
    {
        final GameMap map = load("level-2");
        final GOPlayer player = onRender(() -> objects(map, GOPlayer.class).first());
        // Burn effects already running, so the counts below are taken relative to this number.
        final int burning = onRender(() -> effects("burn"));

        onRender(() -> {
            // Set at x 10 just above the ground and falling at 1 per second, a soft landing on
            // safe ground.
            place(player.getObjectBody(), 10, 2.7f, -1);
            run(map, 40);
            assertEquals("the hull rests on the ground", 2.5f, player.getY(), 0.1f);
            return null;
        });
        // Lets runnables posted by the contacts run before the blades flag is read.
        sleep(0.1f);
        assertTrue("a soft landing on safe ground", (boolean) field(player, "hasBlades"));

        onRender(() -> {
            // At x 30 the hull comes down on the red ground of this level.
            place(player.getObjectBody(), 30, 2.7f, -1);
            run(map, 40);
            return null;
        });
        sleep(0.1f);
        onRender(() -> {
            assertFalse("red ground", (boolean) field(player, "hasBlades"));
            assertEquals(burning + 1, effects("burn"));
            // Losing the blades starts a countdown of 5 seconds, read back from completeCounter.
            assertEquals(5, countdown(map), 0.1f);

            // A second call must not add another burn effect.
            player.destroyBlades();
            assertEquals("the blades break once", burning + 1, effects("burn"));
            return null;
        });
        dispose(map);

        final GameMap hard = load("level-1");
        final GOPlayer crashing = onRender(() -> objects(hard, GOPlayer.class).first());
        onRender(() -> {
            // Dropped from y 5 at 12 per second downward, a hard landing.
            place(crashing.getObjectBody(), 10, 5, -12);
            run(hard, 20);
            return null;
        });
        sleep(0.1f);
        assertFalse("a hard landing", (boolean) field(crashing, "hasBlades"));
        dispose(hard);
    }

    @Test
    public void aDroppedCrateIsIgnoredForOneSecond()
    {
        final GameMap map = load("level-1");
        final GOCatchChain hook = onRender(() -> objects(map, GOCatchChain.class).first());
        final GOBoxPhysic crate = onRender(() -> objects(map, GOBoxPhysic.class).first());
        // Joint count before the catch; a catch adds one joint and a drop removes it again.
        final int joints = onRender(() -> map.getWorld().getJointCount());

        onRender(() -> {
            // Calls the contact handler directly with the crate and null for the other two
            // arguments.
            hook.OnContact(crate, null, null);
            assertTrue(hook.hasCatch());
            return null;
        });
        // The joint count is polled for up to 2 seconds instead of checked right after the call.
        await("the catch joint", 2, () -> map.getWorld().getJointCount() == joints + 1);

        onRender(() -> {
            hook.drop();
            assertFalse(hook.hasCatch());
            assertEquals(joints, map.getWorld().getJointCount());

            // 0.9 s after the drop is inside the one second in which the crate is ignored; another
            // 0.2 s makes 1.1 s, so the next touch catches it.
            hook.update(0.9f);
            hook.OnContact(crate, null, null);
            assertFalse("ignored within a second", hook.hasCatch());

            hook.update(0.2f);
            hook.OnContact(crate, null, null);
            assertTrue("caught again after it", hook.hasCatch());
            return null;
        });
        await("the second catch joint", 2, () -> map.getWorld().getJointCount() == joints + 1);
        dispose(map);
    }

    @Test
    public void windPowerStaysInItsBoundsAndAZonePushesEachBodyAlike()
    {
        final GameMap map = load("level-3");
        onRender(() -> {
            // min starts at 1 and max at 0 so that the samples move them.
            float min = 1, max = 0;
            boolean fell = false;
            // 3000 frames are 50 seconds of play at 1/60 s each; fell records whether the power
            // ever dropped from one frame to the next.
            for (int i = 0; i < 3000; i++)
            {
                float before = map.getWindPower();
                run(map, 1);
                min = Math.min(min, map.getWindPower());
                max = Math.max(max, map.getWindPower());
                fell |= map.getWindPower() < before;
            }
            assertTrue(min >= 0);
            assertTrue("at most " + Constants.Wind.WIND_POWER_MAX + ": " + max, max <= Constants.Wind.WIND_POWER_MAX);
            assertTrue("the power drifts both ways", fell);

            // Two equal crates in the zone, with no gravity, get the same push from one wind.
            Array<GOBoxPhysic> crates = objects(map, GOBoxPhysic.class);
            // Without gravity, the velocity measured after the step comes from the wind push.
            map.getWorld().setGravity(new Vector2());
            place(crates.get(0).getObjectBody(), 28, 12, 0);
            place(crates.get(1).getObjectBody(), 42, 12, 0);
            // One world step lets the contacts with the zone begin; placing the crates again
            // resets any motion that step gave them.
            map.getWorld().step(1 / 60f, 4, 4);
            place(crates.get(0).getObjectBody(), 28, 12, 0);
            place(crates.get(1).getObjectBody(), 42, 12, 0);

            // Sets the wind force directly, then one wind update applies it to the bodies in the
            // zone before the step.
            map.getWindForce().set(0.01f, 0.002f);
            objects(map, GOWind.class).first().update(0);
            map.getWorld().step(1 / 60f, 4, 4);

            // The wind of 0.01 times the zone's power of 40 on a crate of 1 kg, for 1/60 s.
            for (GOBoxPhysic crate : crates)
                assertEquals(0.4f / 60, crate.getObjectBody().getLinearVelocity().x, 1e-4f);
            return null;
        });
        dispose(map);
    }
}
