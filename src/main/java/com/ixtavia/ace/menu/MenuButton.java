/*
 * Abstract button description that pairs label text and an icon name with a click action;
 * CloseButton pops the top menu of the current state with the zoom switch mode. The shared static
 * instances are built when the class first loads, reading their text from LocalizationMgr at that
 * moment, so localization must be loaded before MenuButton is first used, and a later language
 * change does not alter their text.
 */
package com.ixtavia.ace.menu;

import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.L;
import com.ixtavia.ace.gs.GameState;

public abstract class MenuButton
{
    public String text;
    public String icon;

    public abstract void click();

    public MenuButton(String text, String icon)
    {
        this.text = text;
        this.icon = icon;
    }

    public static class CloseButton extends MenuButton
    {
        public CloseButton(String text, String icon)
        {
            super(text, icon);
        }

        @Override
        public void click()
        {
            AceGame.getInstance().topState().popMenu(GameState.SwitchMode.zoom);
        }
    }

    static public MenuButton close = new CloseButton(AceGame.LocalizationMgr.get(L.BTN_CLOSE), "button-close");
    static public MenuButton ok = new CloseButton(AceGame.LocalizationMgr.get(L.BTN_OKAY), "button-okay");
    static public MenuButton cancel = new CloseButton(AceGame.LocalizationMgr.get(L.BTN_CANCEL), "button-cancel");
    /**
     * Reuses the cancel icon.
     */
    static public MenuButton no = new CloseButton(AceGame.LocalizationMgr.get(L.BTN_NO), "button-cancel");
}
