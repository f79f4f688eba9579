/*
 * Clicks through the menus of the running game: each test waits for a menu to settle, finds
 * buttons and labels by their text with TestGame.find, checks the menu they lead to, and then
 * returns to the main menu. findText searches a group depth first for the first InteractiveText,
 * the widget that lays out the popup's body.
 */
package com.ixtavia.ace;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.ixtavia.ace.menu.Menu;
import com.ixtavia.ace.menu.Menu_ChooseMap;
import com.ixtavia.ace.menu.Menu_Main;
import com.ixtavia.ace.menu.popups.Popup_Info;
import com.ixtavia.ace.widgets.InteractiveText;
import com.ixtavia.ace.widgets.PagedScrollPane;
import org.junit.Test;

import static com.ixtavia.ace.TestGame.*;
import static org.junit.Assert.*;

/** The menu jobs, clicked through the stages of the running game. */
public class MenuTest
{
    @Test
    public void startShowsTheMainMenuWithItsThreeButtons()
    {
        final Menu_Main menu = awaitMainMenu();

        onRender(() -> {
            // The window must be 1024 by 768.
            assertEquals(1024, Gdx.graphics.getWidth());
            assertEquals(768, Gdx.graphics.getHeight());
            for (String text : new String[] {"Play", "Authors", "Exit"})
                assertNotNull(text, find(menu.getRoot(), text));
            return null;
        });
    }

    @Test
    public void authorsOpensThePopupAndCloseShutsIt()
    {
        click(awaitMainMenu(), "Authors");
        await("the authors popup", 5, () -> settledMenu() instanceof Popup_Info);

        final Menu popup = settledMenuNow();
        onRender(() -> {
            // Found by its text, so this checks that the localized title reads Authors.
            assertNotNull("localized title", find(popup.getRoot(), "Authors"));
            InteractiveText body = findText(popup.getRoot());
            assertNotNull("body laid out by InteractiveText", body);
            assertNotNull(find(body, "Game, code and art: the team of this game."));
            return null;
        });

        click(popup, "Close");
        awaitMainMenu();
    }

    @Test
    public void playListsTheLevelsAndBackReturns()
    {
        click(awaitMainMenu(), "Play");
        await("the level chooser", 5, () -> settledMenu() instanceof Menu_ChooseMap);

        final Menu chooser = settledMenuNow();
        onRender(() -> {
            for (String title : new String[] {"First flight", "Red zone", "Storm"})
            {
                Actor label = find(chooser.getRoot(), title);
                assertNotNull(title, label);
                // find returns the title label, whose parent is the button for that page; the
                // button's second child is the level icon, and two parents above the button is the
                // paged scroll pane.
                TextButton page = (TextButton) label.getParent();
                assertTrue("icon of " + title, page.getChildren().get(1) instanceof Image);
                assertTrue(page.getParent().getParent() instanceof PagedScrollPane);
            }
            return null;
        });

        click(chooser, "Back");
        awaitMainMenu();
    }

    static InteractiveText findText(Group root)
    {
        for (Actor a : root.getChildren())
        {
            if (a instanceof InteractiveText) return (InteractiveText) a;
            // Tested after the InteractiveText check, so a match is returned before its children
            // are searched.
            if (a instanceof Group)
            {
                InteractiveText t = findText((Group) a);
                if (t != null) return t;
            }
        }
        return null;
    }
}
