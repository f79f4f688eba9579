/*
 * Level-selection screen that shows each Level content as a page of a paged scroll pane, with icon
 * and title, plus a back button. Clicking a level calls loadMap, which fetches the map and starts
 * a new game state in AceGame.load's process step, then initializes the map and switches to that
 * state in done. The back button pops this menu.
 */
package com.ixtavia.ace.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.L;
import com.ixtavia.ace.content.Content;
import com.ixtavia.ace.content.Level;
import com.ixtavia.ace.game.map.GameMap;
import com.ixtavia.ace.gs.GS_Game;
import com.ixtavia.ace.gs.GameState;
import com.ixtavia.ace.utils.LoadHandler;
import com.ixtavia.ace.widgets.PagedScrollPane;

public class Menu_ChooseMap extends Menu
{
    private TextButton btnExit;

    public Menu_ChooseMap(GameState gs)
    {
        super(gs);
    }

    public void loadMap(final String mapName)
    {
        // Created before loading so that both callbacks share the same game state.
        final GS_Game g = new GS_Game();

        AceGame.load(new LoadHandler()
        {
            // Carries the map from process to done; done assumes process has already set it.
            GameMap gameMap;

            @Override
            public void process()
            {
                gameMap = GameMap.get(mapName);

                g.startGame(gameMap);
            }

            @Override
            public void done()
            {
                // The map is initialized only after process has finished, just before switching
                // state.
                gameMap.init();

                AceGame.getInstance().switchState(g);
            }
        });
    }

    public void init()
    {
        super.init();

        Table mainTable = new Table();

        mainTable.setFillParent(true);
        mainTable.align(Align.center);

        Label titleLabel = new Label(AceGame.LocalizationMgr.get(L.CM_TITLE), AceGame.Skin, "default-medium");
        mainTable.add(titleLabel).row();

        PagedScrollPane pagedScrollPane = new PagedScrollPane(20);

        // Includes Level subclasses; pages follow content registration order.
        for (Content content : AceGame.ContentMgr.queryContent(Level.class))
        {
            // Final local captured by the listener, so each button loads its own level.
            final Level level = (Level) content;

            // Empty-text button used as a container; the icon and the title label are added as
            // rows inside it.
            TextButton levelGroup = new TextButton("", AceGame.Skin, "button-default");

            levelGroup.align(Align.center);
            levelGroup.add(new Image(level.getIconTexture())).row();

            Label label = new Label(level.getTitle().get(), AceGame.Skin, "half-small");
            label.setAlignment(Align.center);
            levelGroup.add(label).minWidth(200).row();

            levelGroup.addListener(new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        Menu_ChooseMap.this.loadMap(level.getMapName());
                    }
                });

            pagedScrollPane.addPage(levelGroup);
        }

        mainTable.add(pagedScrollPane).expandX().fillX().padBottom(20).row();

        btnExit = new TextButton(AceGame.LocalizationMgr.get(L.CM_BACK), AceGame.Skin, "button-default");
        mainTable.add(btnExit).minWidth(300).row();

        getRoot().addActor(mainTable);

        // Must run after btnExit is created, since initCallbacks adds a listener to it.
        initCallbacks();
    }

    private void initCallbacks()
    {
        btnExit.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y)
            {
                // Uses the no-argument popMenu, unlike CloseButton, which passes the zoom mode.
                Menu_ChooseMap.this.getGameState().popMenu();
            }
        });
    }
}
