/*
 * Shows a titled popup with a close button whose body is a scrollable block of rich text. The
 * content string is stored at construction and only turned into widgets when the base class calls
 * populateContainer. The popup always uses the fixed full popup size.
 */
package com.ixtavia.ace.menu.popups;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.Constants;
import com.ixtavia.ace.gs.GameState;
import com.ixtavia.ace.menu.MenuButton;
import com.ixtavia.ace.menu.Menu_Popup;
import com.ixtavia.ace.widgets.InteractiveText;

public class Popup_Info extends Menu_Popup
{
    private final String contentText;

    public Popup_Info(GameState gs, String titleText, String contentText)
    {
        super(gs, titleText, MenuButton.close);
        this.contentText = contentText;
    }

    @Override
    public Vector2 getSize()
    {
        return new Vector2(Constants.Menu.Popup.FULL_POPUP_WIDTH, Constants.Menu.Popup.FULL_POPUP_HEIGHT);
    }

    @Override
    public void populateContainer(Group data)
    {
        InteractiveText text = new InteractiveText(contentText,
                AceGame.Skin, "default-medium");

        // The text sits in a scroll pane that fills the group, so content taller than the popup
        // scrolls instead of overflowing.
        ScrollPane content = new ScrollPane(text, AceGame.Skin, "scroll-default");
        content.setFillParent(true);
        data.addActor(content);
    }
}
