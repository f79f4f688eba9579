/*
 * Shows the end-of-game screen: the logo, a success or failure message in green or red, and an
 * exit button that switches to a new main menu state. The outcome is fixed at construction and
 * read only in init.
 */
package com.ixtavia.ace.menu;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.L;
import com.ixtavia.ace.gs.GS_MainMenu;
import com.ixtavia.ace.gs.GameState;
import com.ixtavia.ace.widgets.InteractiveText;

public class Menu_Result extends Menu
{
    private TextButton btnExit;
    private final boolean isSuccess;

    public Menu_Result(GameState gs, boolean isSuccess)
    {
        super(gs);

        this.isSuccess = isSuccess;
    }

    public void init()
    {
        super.init();

        Table mainTable = new Table();
        mainTable.setFillParent(true);
        mainTable.align(Align.center);

        Image logoImage = new Image(AceGame.getRegion("mm_logo"));

        logoImage.setScaling(Scaling.fit);
        // Logo and button use a fixed width of 300 here, not the main menu constant.
        mainTable.add(logoImage).maxWidth(300).row();

        InteractiveText text = new InteractiveText(AceGame.LocalizationMgr.get(isSuccess ? L.AP_SUCCESS : L.AP_FAIL),
                AceGame.Skin, isSuccess ? "green-big" : "red-big");

        // The message stretches across the row width, with padding of 40 on each side keeping it
        // apart from the logo and button.
        mainTable.add(text).expandX().fillX().pad(40).row();

        btnExit = new TextButton(AceGame.LocalizationMgr.get(L.MM_EXIT), AceGame.Skin, "button-default");
        mainTable.add(btnExit).minWidth(300).row();

        getRoot().addActor(mainTable);

        initCallbacks();
    }

    private void initCallbacks()
    {
        btnExit.addListener(new ClickListener()
        {
            public void clicked(InputEvent event, float x, float y)
            {
                // Switches to a new main menu state rather than popping this menu.
                AceGame.getInstance().switchState(new GS_MainMenu());
            }
        });
    }
}
