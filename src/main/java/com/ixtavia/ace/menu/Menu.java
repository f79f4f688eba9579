/*
 * Base screen built on a scene2d Stage with a single full-screen root group that subclasses fill.
 * init creates the stage and the root; update and render act and draw only while a stage exists;
 * release disposes it. focusIn routes input to the stage and focusOut removes the input processor.
 * Hit testing can be narrowed so that only one actor and its descendants receive touches.
 */
package com.ixtavia.ace.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.gs.GameState;

public class Menu
{
    private Stage stage;
    private WidgetGroup root;
    private GameState gs;
    private boolean modal;
    /**
     * Used only while allowedActorActive is true; clearAllowedActor lowers the flag but keeps this
     * reference.
     */
    private Actor allowedActor;
    private boolean allowedActorActive;

    public Menu(GameState gs)
    {
        this.stage = null;
        this.root = null;
        this.gs = gs;
        this.modal = false;
        this.allowedActor = null;
        this.allowedActorActive = false;
    }

    /**
     * Passing null while active blocks every hit on the stage.
     */
    public void setAllowedActor(Actor actor)
    {
        this.allowedActor = actor;
        this.allowedActorActive = true;
    }

    public void clearAllowedActor()
    {
        this.allowedActorActive = false;
    }

    public void setModal(boolean modal)
    {
        this.modal = modal;
    }

    public boolean getModal()
    {
        return modal;
    }

    public WidgetGroup getRoot()
    {
        return root;
    }

    public GameState getGameState()
    {
        return gs;
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void load()
    {}

    public void init()
    {
        stage = new Stage(AceGame.getWidth(), AceGame.getHeight(), true)
        {
            @Override
            public Actor hit(float stageX, float stageY, boolean touchable)
            {
                Actor actor = super.hit(stageX, stageY, touchable);

                if (allowedActorActive)
                {
                    if (allowedActor == null)
                        return null;

                    Actor par = actor;

                    // Walks up from the hit actor, e.g. a button inside the allowed table is
                    // returned, anything outside it gives null; a miss (null) also gives null.
                    while (par != null)
                    {
                        if (par == allowedActor)
                            return actor;

                        par = par.getParent();
                    }

                    return null;
                }

                return actor;
            }
        };

        root = new WidgetGroup();
        root.setSize(AceGame.getWidth(), AceGame.getHeight());
        // Centred origin so scale or rotation on the root pivots around the screen centre.
        root.setOrigin(root.getWidth() / 2.0f, root.getHeight() / 2.0f);

        stage.addActor(root);
    }

    public void release()
    {
        // Requires a prior init, since stage is created there.
        stage.dispose();
        stage = null;
    }

    public void render()
    {
        if (stage != null)
        {
            stage.draw();
        }
    }

    public void focusIn(Menu fromMenu)
    {
        Gdx.input.setInputProcessor(stage);
    }

    public void focusOut()
    {
        Gdx.input.setInputProcessor(null);
    }

    public void update(float dt)
    {
        if (stage != null)
        {
            stage.act(dt);
        }
    }
}
