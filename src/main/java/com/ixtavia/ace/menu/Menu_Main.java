/*
 * Builds the main menu as a centred column with the logo and three localized buttons. It then
 * attaches click handlers that exit the app, push the map chooser with a zoom transition, or push
 * an info popup with the authors text. init creates the buttons before calling initCallbacks,
 * which needs them to be non-null.
 */
package com.ixtavia.ace.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.Constants;
import com.ixtavia.ace.L;
import com.ixtavia.ace.gs.GameState;
import com.ixtavia.ace.menu.popups.Popup_Info;

public class Menu_Main extends Menu
{
    private TextButton btnPlay;
    private TextButton btnExit;
    private TextButton btnAuthors;

    public Menu_Main(GameState gs)
    {
        super(gs);
    }

    public void init()
    {
        super.init();

        Table mainTable = new Table();
        mainTable.setFillParent(true);
        mainTable.align(Align.center);

        Image logoImage = new Image(AceGame.getRegion("mm_logo"));

        logoImage.setScaling(Scaling.fit);
        // The logo scales to fit and is capped at the button width, so it lines up with the column
        // below.
        mainTable.add(logoImage).maxWidth(Constants.Menu.MainMenu.BUTTONS_WIDTH).row();

        btnPlay = new TextButton(AceGame.LocalizationMgr.get(L.MM_PLAY), AceGame.Skin, "button-default");
        // Each button gets at least the shared width and its own row, giving an equal-width
        // vertical stack.
        mainTable.add(btnPlay).minWidth(Constants.Menu.MainMenu.BUTTONS_WIDTH).row();

        btnAuthors = new TextButton(AceGame.LocalizationMgr.get(L.MM_AUTHORS), AceGame.Skin, "button-default");
        mainTable.add(btnAuthors).minWidth(Constants.Menu.MainMenu.BUTTONS_WIDTH).row();

        btnExit = new TextButton(AceGame.LocalizationMgr.get(L.MM_EXIT), AceGame.Skin, "button-default");
        mainTable.add(btnExit).minWidth(Constants.Menu.MainMenu.BUTTONS_WIDTH).row();

        getRoot().addActor(mainTable);

        initCallbacks();
    }

    public void release()
    {
        super.release();
    }

    private void initCallbacks()
    {
        btnExit.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y)
            {
                // Ends the whole application, not only this state.
                Gdx.app.exit();
            }
        });

        btnPlay.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y)
            {
                // The map chooser is pushed onto this game state's menus rather than switching to
                // a new state.
                getGameState().pushMenu(
                        new Menu_ChooseMap(getGameState()), true, GameState.SwitchMode.zoom);
            }
        });

        btnAuthors.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y)
            {
                // Title and body are looked up at click time, and each click creates a new popup.
                Popup_Info menuPopup = new Popup_Info(getGameState(),
                        AceGame.LocalizationMgr.get(L.MM_AUTHORS),
                        AceGame.LocalizationMgr.get(L.MM_AUTHORS_BODY));

                getGameState().pushMenu(menuPopup);
            }
        });
    }
}
