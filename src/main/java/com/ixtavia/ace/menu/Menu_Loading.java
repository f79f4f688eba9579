/*
 * Loading screen showing a centred table with a spinning icon and a localized title. The icon
 * grows from zero scale while rotating; when the scale-in ends, the onLoad callback runs, and the
 * icon then keeps spinning forever. render draws a full-screen fade using the root's alpha before
 * drawing the stage.
 */
package com.ixtavia.ace.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.Constants;
import com.ixtavia.ace.L;
import com.ixtavia.ace.gs.GameState;

public class Menu_Loading extends Menu
{
    private Image m_icon;
    private Table m_data;
    private Label m_title;
    private Runnable m_onLoad;

    public Menu_Loading(GameState gs, Runnable onLoad)
    {
        super(gs);

        this.m_onLoad = onLoad;
    }

    @Override
    public void init()
    {
        super.init();

        m_data = new Table()
        {
            @Override
            public void layout()
            {
                super.layout();

                // Recentres on each layout, since the table's size is known only after its cells
                // are laid out.
                m_data.setPosition(
                    (getRoot().getWidth() - m_data.getWidth()) / 2.0f,
                    (getRoot().getHeight() - m_data.getHeight()) / 2.0f
                );
            }
        };

        m_icon = new Image(AceGame.getRegion("loading"));

        m_icon.setOrigin(m_icon.getWidth() / 2.0f, m_icon.getHeight() / 2.0f);
        // Starts invisible so the appearing action can grow it to full size.
        m_icon.setScale(0.0f);

        SequenceAction scale_seq = new SequenceAction();

        scale_seq.addAction(Actions.scaleTo(1.0f, 1.0f, Constants.Menu.Loading.APPEARING_TIME, Interpolation.sineOut));
        // Runs onLoad only after the scale-in has lasted APPEARING_TIME.
        scale_seq.addAction(Actions.run(m_onLoad));

        SequenceAction icon_seq = new SequenceAction();
        ParallelAction icon_par = new ParallelAction();

        icon_par.addAction(scale_seq);
        // The parallel step ends when both actions end, i.e. after the longer of APPEARING_TIME
        // and one full turn, and only then does the endless spin start.
        icon_par.addAction(Actions.rotateBy(360, Constants.Menu.Loading.ICON_SPEED));

        icon_seq.addAction(icon_par);
        // A count of -1 makes the repeat run forever.
        icon_seq.addAction(Actions.repeat(-1, Actions.rotateBy(360, Constants.Menu.Loading.ICON_SPEED)));

        m_icon.addAction(icon_seq);

        // Reserves the icon's unscaled size for its cell.
        m_data.add(m_icon).minSize(m_icon.getWidth(), m_icon.getHeight()).row();

        m_title = new Label(AceGame.LocalizationMgr.get(L.MENU_LOADING), AceGame.Skin, "title-big");
        m_title.setAlignment(Align.center);

        m_data.add(m_title).spaceTop(40.0f);

        getRoot().addActor(m_data);
    }

    @Override
    public void render()
    {
        // The backdrop fade follows the root's alpha, so fading the root also fades the backdrop.
        AceGame.getInstance().drawFade(getRoot().getColor().a);

        super.render();
    }
}
