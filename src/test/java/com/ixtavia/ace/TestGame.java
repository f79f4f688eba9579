/*
 * Keeps one LwjglApplication for the whole test JVM and lets test threads act on it. onRender
 * posts a callable to the render thread and blocks up to 20 seconds for its result, so every touch
 * of game objects goes through it; await polls a condition that way every 50 ms until a deadline.
 * settledMenu, awaitMainMenu, click and startLevel build on these to walk the game's states,
 * holdKeys swaps Gdx.input for a proxy, and field reads private fields by reflection.
 */
package com.ixtavia.ace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.ixtavia.ace.game.map.GameMap;
import com.ixtavia.ace.gs.GS_Game;
import com.ixtavia.ace.gs.GS_Loading;
import com.ixtavia.ace.gs.GS_MainMenu;
import com.ixtavia.ace.gs.GameState;
import com.ixtavia.ace.menu.Menu;
import com.ixtavia.ace.menu.Menu_Loading;
import com.ixtavia.ace.menu.Menu_Main;
import org.junit.Assume;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/**
 * The one LwjglApplication of the test JVM, made as Main makes it but with forceExit off, and the
 * helpers that run checks on its render thread.
 */
public final class TestGame
{
    /**
     * Created once by start and never replaced, so every test shares the same game and its state.
     */
    private static LwjglApplication app;

    public static synchronized void start()
    {
        // libGDX 0.9.9 ships desktop natives for x86 and x86_64 only.
        String arch = System.getProperty("os.arch");
        // On other architectures the test is skipped instead of failed.
        Assume.assumeTrue("no libGDX 0.9.9 natives for " + arch, arch.matches("x86|i386|amd64|x86_64"));

        if (app == null)
        {
            LwjglApplicationConfiguration cfg = Main.config();
            // Off, so that Exit ending the main loop does not also end the JVM running the tests.
            cfg.forceExit = false;

            app = new LwjglApplication(AceGame.initInstance(new DesktopEnvironment()), cfg);
        }
    }

    public static <T> T onRender(Callable<T> check)
    {
        FutureTask<T> task = new FutureTask<T>(check);
        Gdx.app.postRunnable(task);
        try
        {
            // A check that throws, or takes longer than 20 seconds, becomes an AssertionError that
            // carries the cause.
            return task.get(20, TimeUnit.SECONDS);
        }
        catch (Exception e)
        {
            throw new AssertionError("render thread check failed", e);
        }
    }

    public static void await(String what, float seconds, final Callable<Boolean> condition)
    {
        // For 2 seconds the deadline is 2000 ms ahead, with about 50 ms of sleep between checks,
        // each of which runs on the render thread.
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end)
        {
            if (onRender(condition)) return;
            sleep(0.05f);
        }
        fail("timed out waiting for " + what);
    }

    public static void sleep(float seconds)
    {
        try
        {
            Thread.sleep((long) (seconds * 1000));
        }
        catch (InterruptedException e)
        {
            throw new RuntimeException(e);
        }
    }

    /** The top menu of the top state once its transition is over, else null. */
    public static Menu settledMenu()
    {
        GameState state = AceGame.getInstance().topState();
        // A state still in its transition gives null, so the callers' instanceof checks fail until
        // it ends.
        return state.getMode() == GameState.Mode.normal ? state.top() : null;
    }

    /** Waits until the main menu state shows Menu_Main and takes input. */
    public static Menu_Main awaitMainMenu()
    {
        start();
        // The last check makes sure the menu's stage is the input processor, so clicks reach it.
        await("the main menu", 15, () -> AceGame.getInstance().topState() instanceof GS_MainMenu
                && settledMenu() instanceof Menu_Main
                && Gdx.input.getInputProcessor() == settledMenu().getRoot().getStage());
        return (Menu_Main) settledMenuNow();
    }

    /** Clicks, through the stage that takes input, the first button under root whose text is given. */
    public static void click(final Menu menu, final String text)
    {
        onRender(() -> {
            Stage stage = menu.getRoot().getStage();
            assertSame("the menu takes input", stage, Gdx.input.getInputProcessor());
            Actor button = find(menu.getRoot(), text);
            if (button == null) fail("no button " + text);
            // The button's centre is converted from its own coordinates to stage and then to
            // screen coordinates, which the stage's touch methods take.
            Vector2 p = stage.stageToScreenCoordinates(
                    button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2)));
            // Down and then up at the same point, with pointer 0 and button 0, makes one click.
            stage.touchDown((int) p.x, (int) p.y, 0, 0);
            stage.touchUp((int) p.x, (int) p.y, 0, 0);
            return null;
        });
    }

    /** The first button, or else label, under root that shows the text. */
    public static Actor find(Group root, String text)
    {
        for (Actor a : root.getChildren())
        {
            // Each child is tested before its own children are searched, so a match higher in the
            // tree is returned before one inside it.
            if (a instanceof TextButton && ((TextButton) a).getText().toString().equals(text)) return a;
            if (a instanceof Label && ((Label) a).getText().toString().equals(text)) return a;
            if (a instanceof Group)
            {
                Actor found = find((Group) a, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * From the main menu, picks the level with the given title in the chooser, checks the loading
     * overlay, and returns the map once the game state runs it alone.
     */
    public static GameMap startLevel(String title)
    {
        click(awaitMainMenu(), "Play");
        // click then hits the centre of whatever actor find returns for the title.
        await("the level chooser", 5, () -> settledMenu() != null && find(settledMenu().getRoot(), title) != null);
        click(settledMenuNow(), title);

        // The loading overlay must appear before the game state takes over.
        await("the loading overlay", 5, () -> AceGame.getInstance().topState() instanceof GS_Loading
                && AceGame.getInstance().topState().top() instanceof Menu_Loading);
        onRender(() -> {
            assertNotNull(find(AceGame.getInstance().topState().top().getRoot(), "Loading..."));
            return null;
        });

        await("the game state", 10, () -> AceGame.getInstance().topState() instanceof GS_Game);
        // The map is read from the game state's private gameMap field.
        return onRender(() -> field(AceGame.getInstance().topState(), "gameMap"));
    }

    public static Menu settledMenuNow()
    {
        return onRender(TestGame::settledMenu);
    }

    /**
     * The real input, kept from the first holdKeys call, so each later proxy delegates to it and
     * not to an earlier proxy.
     */
    private static Input keyboard;

    /** Stands in for the keyboard: the given keys read as held until the next call. */
    public static void holdKeys(final int... keys)
    {
        onRender(() -> {
            if (keyboard == null) keyboard = Gdx.input;
            Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class[] {Input.class},
                    (proxy, method, args) -> {
                        // Only isKeyPressed is answered for the given keys; every other method,
                        // and every other key, goes to the real input.
                        if (method.getName().equals("isKeyPressed"))
                            for (int key : keys)
                                if (key == (Integer) args[0]) return true;
                        return method.invoke(keyboard, args);
                    });
            return null;
        });
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name)
    {
        try
        {
            Class<?> type = owner.getClass();
            // Walks up the superclasses until the field is found; past the top of the hierarchy
            // the NoSuchFieldException is rethrown and wrapped in a RuntimeException.
            while (true)
            {
                try
                {
                    Field f = type.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(owner);
                }
                catch (NoSuchFieldException e)
                {
                    type = type.getSuperclass();
                    if (type == null) throw e;
                }
            }
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }
}
