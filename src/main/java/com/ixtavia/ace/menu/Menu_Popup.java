/*
 * Abstract frame for modal popups drawn over a dimmed screen. Subclasses supply the content
 * through populateContainer and may resize it through getSize. init wraps that content area with a
 * title strip on top, side margins and, when buttons are set, a bottom button strip. Buttons and
 * title are read only in init, so setButtons must come before it, while refresh rebuilds the
 * content afterwards. On release, an optional onClose callback is handed to the game state.
 */
package com.ixtavia.ace.menu;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.Constants;
import com.ixtavia.ace.gs.GameState;

public abstract class Menu_Popup extends Menu
{
    private Group root;
    private String titleText;
    private MenuButton[] buttons;
    private Group m_data;
    private Runnable onClose;

    public Menu_Popup(GameState gs, String titleText)
    {
        // The cast picks the array overload; a bare null would be ambiguous between the two
        // single-reference constructors.
        this(gs, titleText, (MenuButton[]) null);
    }

    public Menu_Popup(GameState gs, String titleText, MenuButton button)
    {
        this(gs, titleText, new MenuButton[] {button});
    }

    public Menu_Popup(GameState gs, String titleText, MenuButton[] buttons)
    {
        super(gs);

        this.titleText = titleText;
        this.buttons = buttons;
        this.onClose = null;
    }

    public void setButtons(MenuButton[] buttons)
    {
        this.buttons = buttons;
    }

    public void setButtons(MenuButton button)
    {
        this.buttons = new MenuButton[] {button};
    }

    /**
     * Size of the content area only; init adds the headers and side margins around it.
     */
    public Vector2 getSize()
    {
        return new Vector2(Constants.Menu.Popup.DEFAULT_POPUP_WIDTH, Constants.Menu.Popup.DEFAULT_POPUP_HEIGHT);
    }

    public abstract void populateContainer(Group container);

    public void init()
    {
        super.init();

        // A null array drops the button strip; an array holding only nulls still reserves the
        // strip but shows no button.
        float bottomHeaderSize = buttons != null ? Constants.Menu.Popup.BOTTOM_HEADER_SIZE : Constants.Menu.Popup.BOTTOM_HEADER_NO_SIZE;

        Vector2 size = getSize();

        // For a content size of W×H the whole popup becomes (W + 2·SIDES_SIZE)×(H +
        // TOP_HEADER_SIZE + bottom strip), centred on screen with its origin at its middle.
        size.y += Constants.Menu.Popup.TOP_HEADER_SIZE + bottomHeaderSize;
        size.x += 2 * Constants.Menu.Popup.SIDES_SIZE;

        root = new Group();
        root.setSize(size.x, size.y);
        root.setOrigin(size.x /2, size.y / 2);
        root.setPosition(
            AceGame.getWidth() / 2 - size.x / 2,
            AceGame.getHeight() / 2 - size.y / 2
        );

        Image imageBackground = new Image(AceGame.getNinePatch(buttons != null ? "popup-background" :
                "popup-background-no-buttons"));
        imageBackground.setFillParent(true);
        root.addActor(imageBackground);

        Label title = new Label(titleText, AceGame.Skin.get("default-big", Label.LabelStyle.class));
        // The title fills the top strip, which is TOP_HEADER_SIZE high.
        title.setBounds(0, root.getHeight() - Constants.Menu.Popup.TOP_HEADER_SIZE, root.getWidth(), Constants.Menu.Popup.TOP_HEADER_SIZE);
        title.setAlignment(Align.center);
        root.addActor(title);

        if (buttons != null)
        {
            Table popupButtons = new Table();
            popupButtons.setBounds(0, 0, root.getWidth(), Constants.Menu.Popup.BOTTOM_HEADER_SIZE);

            for (int i = 0; i < buttons.length; i++)
            {
                final MenuButton data = buttons[i];
                // Null entries are skipped, so the single-button constructor given null yields an
                // empty strip.
                if (data == null)
                    continue;

                ImageTextButton button = new ImageTextButton(AceGame.LocalizationMgr.get(data.text),
                        AceGame.Skin.get(data.icon, ImageTextButton.ImageTextButtonStyle.class));

                // A capture listener fires during the capture phase, before any listeners on the
                // button itself.
                button.addCaptureListener(new ClickListener()
                {
                    @Override
                    public void clicked(InputEvent event, float x, float y)
                    {
                        data.click();
                    }
                });

                // With buttons, bottomHeaderSize is 64, so each button is at most 56 px high.
                popupButtons.add(button).space(4).minWidth(Constants.Menu.Popup.BUTTON_WIDTH).maxHeight(bottomHeaderSize - 8);
            }

            root.addActor(popupButtons);
        }

        m_data = new Group();
        // The container sits right of the side margin and above the bottom strip, and its width
        // and height work out to exactly what getSize returned.
        m_data.setBounds(Constants.Menu.Popup.SIDES_SIZE, bottomHeaderSize, size.x - 2 * Constants.Menu.Popup.SIDES_SIZE, size.y - bottomHeaderSize - Constants.Menu.Popup.TOP_HEADER_SIZE);


        // Content is populated before the container joins the root, so populateContainer runs on a
        // detached group.
        refresh();

        root.addActor(m_data);
        getRoot().addActor(root);
    }

    public void refresh()
    {
        // Clearing first stops repeated refreshes from stacking old content; m_data exists only
        // after init, so refresh must follow it.
        m_data.clear();
        populateContainer(m_data);
    }

    @Override
    public void render()
    {
        // The dim strength follows the menu root's alpha, so the dim fades in and out with the
        // popup; getRoot() is the menu's stage root, not the frame held in root.
        AceGame.getInstance().drawFade(getRoot().getColor().a * Constants.Menu.Popup.FADE_ALPHA);

        super.render();
    }

    public void close()
    {
        getGameState().popMenu();
    }

    @Override
    public void release()
    {
        super.release();

        if (onClose != null)
        {
            // The callback runs after the base release, through the game state rather than
            // directly.
            getGameState().runAction(onClose);
        }
    }

    @Override
    public void update(float dt)
    {

        super.update(dt);
    }

    public void setOnClose(Runnable onClose)
    {
        this.onClose = onClose;
    }
}
