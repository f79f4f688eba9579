/*
 * Clicks Exit on the main menu, then waits up to ten seconds for the application's main loop
 * thread, read from a private field, to finish.
 */
package com.ixtavia.ace;

import com.badlogic.gdx.Gdx;
import org.junit.Test;

import static org.junit.Assert.assertFalse;

/** Runs last: Exit ends the game's main loop. */
public class ExitTest
{
    @Test
    public void exitQuitsTheGame() throws InterruptedException
    {
        TestGame.click(TestGame.awaitMainMenu(), "Exit");

        Thread loop = TestGame.field(Gdx.app, "mainLoopThread");
        loop.join(10000);
        assertFalse("the main loop has ended", loop.isAlive());
    }
}
