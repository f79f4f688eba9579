/*
 * Plays an intro sound and animates the logo splash, then hands control to the main menu state.
 * The logo grows out of the screen centre while fading in, holds, and shrinks back with a whoosh.
 * Meanwhile a title image slides in from the right and fades out. The constructor loads both
 * sounds, init builds and starts the actions on the stage root, and release disposes the sounds,
 * so init follows construction and release comes last.
 */
package com.ixtavia.ace.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.SizeToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.Constants;
import com.ixtavia.ace.gs.GS_MainMenu;
import com.ixtavia.ace.gs.GameState;

public class Menu_Logo extends Menu
{
    /**
     * Both sounds are loaded in the constructor and disposed in release; the intro plays as soon
     * as init starts.
     */
    protected Sound sndIntro;
    protected Sound sndOutro;

    public Menu_Logo(GameState gs)
    {
        super(gs);

        sndIntro = Gdx.audio.newSound(Gdx.files.internal("sounds/intro.ogg"));
        sndOutro = Gdx.audio.newSound(Gdx.files.internal("sounds/whoosh.ogg"));
    }

    public void init()
    {
        super.init();

        sndIntro.play();

        Image logoImage = new Image(AceGame.getRegion("logo"));

        logoImage.setScaling(Scaling.fillY);
        // The logo starts at zero size, centred and fully transparent, and the in-phase actions
        // below expand it from this state.
        logoImage.setSize(0, 0);
        logoImage.setPosition(AceGame.getWidth() / 2, AceGame.getHeight() / 2);
        logoImage.setColor(1, 1, 1, 0);

        SequenceAction a_list = new SequenceAction();

        // Fade-in, resize and move run together, and the sequence moves on to the delay only once
        // the longest of them has finished.
        ParallelAction a_parr = new ParallelAction();
        a_list.addAction(a_parr);

        AlphaAction a_fadeIn = new AlphaAction();
        a_fadeIn.setDuration(Constants.Menu.Logo.IN_FADE);
        a_fadeIn.setInterpolation(Interpolation.sineIn);
        a_fadeIn.setAlpha(1);
        a_parr.addAction(a_fadeIn);

        SizeToAction a_sizeTo = new SizeToAction();
        a_sizeTo.setDuration(Constants.Menu.Logo.IN_SIZE);
        a_sizeTo.setInterpolation(Interpolation.sineOut);
        a_sizeTo.setSize(AceGame.getWidth(), AceGame.getHeight());
        a_parr.addAction(a_sizeTo);

        MoveToAction a_moveTo = new MoveToAction();
        a_moveTo.setDuration(Constants.Menu.Logo.IN_SIZE);
        a_moveTo.setInterpolation(Interpolation.sineOut);
        // Moving to the origin with the same duration and easing as the resize keeps the centre
        // fixed: at fraction t the x position is W/2·(1−t) and the width W·t, so the centre stays
        // at W/2.
        a_moveTo.setPosition(0, 0);
        a_parr.addAction(a_moveTo);

        DelayAction a_del = new DelayAction();
        a_del.setDuration(Constants.Menu.Logo.DELAY);
        a_list.addAction(a_del);

        ParallelAction a_parr_out = new ParallelAction();
        a_list.addAction(a_parr_out);

        // The whoosh fires at the start of the out phase, alongside the fade and shrink.
        a_parr_out.addAction(Actions.run(new Runnable()
        {
            @Override
            public void run()
            {
                sndOutro.play();
            }
        }));

        AlphaAction a_fadeOut = new AlphaAction();
        a_fadeOut.setDuration(Constants.Menu.Logo.OUT_FADE);
        a_fadeOut.setInterpolation(Interpolation.sineOut);
        a_fadeOut.setAlpha(0);
        a_parr_out.addAction(a_fadeOut);

        SizeToAction a_sizeToOut = new SizeToAction();
        a_sizeToOut.setDuration(Constants.Menu.Logo.OUT_SIZE);
        a_sizeToOut.setInterpolation(Interpolation.sineIn);
        a_sizeToOut.setSize(0, 0);
        a_parr_out.addAction(a_sizeToOut);

        MoveToAction a_moveToOut = new MoveToAction();
        a_moveToOut.setDuration(Constants.Menu.Logo.OUT_SIZE);
        a_moveToOut.setInterpolation(Interpolation.sineIn);
        // Mirrors the in phase: shrinking to zero while moving back to the centre keeps the logo
        // centred as it vanishes.
        a_moveToOut.setPosition(AceGame.getWidth() / 2, AceGame.getHeight() / 2);
        a_parr_out.addAction(a_moveToOut);

        // Runs only after the whole out phase completes, so the state change happens once the logo
        // has vanished.
        RunnableAction a_run = new RunnableAction();
        a_run.setRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                AceGame.getInstance().switchState(new GS_MainMenu());
            }
        });
        a_list.addAction(a_run);

        logoImage.addAction(a_list);

        // Added before the title, so the title draws above the logo.
        getRoot().addActor(logoImage);

        Image logoTitle = new Image(AceGame.getRegion("igdc-title"));

        // Starts just beyond the right edge, 12 units below the midline; moving left by half the
        // width ends with its left edge at the screen centre.
        logoTitle.setPosition(AceGame.getWidth(), AceGame.getHeight() / 2 - 12);

        SequenceAction a_seq_label = new SequenceAction();

        MoveByAction l_moveBy = new MoveByAction();
        l_moveBy.setDuration(Constants.Menu.Logo.IN_SIZE);
        l_moveBy.setInterpolation(Interpolation.circleOut);
        l_moveBy.setAmountX(- AceGame.getWidth() / 2);
        a_seq_label.addAction(l_moveBy);

        DelayAction l_del = new DelayAction();
        l_del.setDuration(Constants.Menu.Logo.DELAY);
        a_seq_label.addAction(l_del);

        // Fades after the same hold as the logo but has no switch action of its own; the logo's
        // sequence drives the state change.
        AlphaAction l_fadeOut = new AlphaAction();
        l_fadeOut.setDuration(Constants.Menu.Logo.OUT_FADE);
        l_fadeOut.setInterpolation(Interpolation.circleOut);
        l_fadeOut.setAlpha(0);
        a_seq_label.addAction(l_fadeOut);

        logoTitle.addAction(a_seq_label);

        getRoot().addActor(logoTitle);
    }

    public void release()
    {
        // The sounds are disposed before the base release.
        sndIntro.dispose();
        sndOutro.dispose();

        super.release();
    }
}
