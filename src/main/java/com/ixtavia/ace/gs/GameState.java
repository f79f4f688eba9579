/*
 * Base class for game states that own a stack of menus and change it only through a queue of
 * actions, so push, pop and custom steps run one at a time even when animated. Each action starts
 * when the previous one calls done, and push and pop animations call done from their final step on
 * the menu root. While a transition runs, the mode is updateMenu and only the top menu updates.
 * init must run before any push, pop or action, since it creates the stack and the queue.
 */
package com.ixtavia.ace.gs;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Array;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.Constants;
import com.ixtavia.ace.menu.Menu;

public abstract class GameState {
    /**
     * updateMenu is set while a push or pop is in progress.
     */
    public enum Mode {
        updateMenu,
        normal,
    }

    public enum SwitchMode {
        none,
        zoom,
    }

    /**
     * The last element is the top menu.
     */
    private Array<Menu> menuStack;

    private Array<MenuAction> menuActions;
    /**
     * The action now running. While it is non-null, the queue is blocked until that action calls
     * done.
     */
    private MenuAction currentAction;

    public abstract class MenuAction
    {
        public abstract void run();

        /**
         * Clears the running action and starts the next queued one, so every action must call done
         * or the queue stalls.
         */
        public void done()
        {
            GameState.this.currentAction = null;
            GameState.this.updateActions();
        }
    }

    private Mode mode;

    public Mode getMode() {
        return this.mode;
    }

    public void pushMenu(Menu menu) {
        this.pushMenu(menu, false, SwitchMode.zoom);
    }

    /**
     * Modal menus stop the menus below from updating and dim them with a fade. The switch mode
     * picks either the zoom animation or an instant change.
     */
    public void pushMenu(Menu menu, boolean modal, SwitchMode switchMode) {
        addAction(new PushMenuAction(menu, modal, switchMode));
    }

    private void setMode(Mode mode) {
        this.mode = mode;
    }

    public GameState() {
        this.mode = Mode.normal;
    }

    public boolean isOverlay() {
        return false;
    }

    /**
     * Takes the oldest queued action and runs it. Because currentAction is set before run, a done
     * called inside run (as with SwitchMode.none) starts the next action recursively.
     */
    private void updateActions()
    {
        // if there is current action, do nothing
        if (currentAction != null) return;

        if (menuActions.size != 0)
        {
            currentAction = menuActions.first();
            menuActions.removeIndex(0);
            currentAction.run();
        }
    }

    public void popMenu() {
        popMenu(SwitchMode.zoom);
    }

    public void popMenu(SwitchMode switchMode) {
        addAction(new PopMenuAction(switchMode));
    }

    public Menu top() {
        return menuStack.size > 0 ? menuStack.get(menuStack.size - 1) : null;
    }

    public void addAction(MenuAction action)
    {
        menuActions.add(action);
        updateActions();
    }

    public interface ActionRunnable
    {
        void run(MenuAction self);
    }

    /**
     * Wraps a plain runnable as an action that completes as soon as it returns.
     */
    public void runAction(final Runnable process)
    {
        addAction(new MenuAction() {
            @Override
            public void run() {
                process.run();
                this.done();
            }
        });
    }

    /**
     * The process receives the action itself and must call self.done() when finished, which lets
     * it complete later than run returns.
     */
    public void runAction(final ActionRunnable process)
    {
        addAction(new MenuAction() {
            @Override
            public void run() {
                process.run(this);
            }
        });
    }

    public void init(){
        menuStack = new Array<Menu>();
        menuActions = new Array<MenuAction>();
        currentAction = null;
    }

    public void onFocusIn(){
        if (top() != null) {
            top().focusIn(null);
        }
    }

    public void onFocusOut(){
        if (top() != null) {
            top().focusOut();
        }
    }

    /**
     * Queues the release of every menu on the stack behind any pending transitions, rather than
     * releasing immediately.
     */
    public void release()
    {
        runAction(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < menuStack.size; i++)
                {
                    menuStack.get(i).release();
                }
            }
        });
    }

    public void render() {
        int i;
        int m;
        int t;

        // Finds the topmost modal menu that is fully opaque, because menus under it are hidden and
        // drawing starts there. If none is found, i ends at -1 and drawing starts at index 0.
        for (i = menuStack.size - 1; i >= 0; i--)
        {
            Menu menu = menuStack.get(i);

            if (menu.getModal() && menu.getRoot().getColor().a == 1.0f) {
                break;
            }
        }

        m = i;

        for (i = Math.max(m, 0), t = menuStack.size;
             i < t; i++) {

            Menu menu = menuStack.get(i);
            // Each modal menu draws a fade layer first, using its root alpha so the dimming
            // follows its zoom animation.
            if (menu.getModal()) {
                AceGame.getInstance().drawFade(menu.getRoot().getColor().a);
            }
            menu.render();
        }
    }

    public void update(float dt) {
        switch (mode) {
            case normal:

                // A modal top menu is the only one updated; otherwise all menus update from top to
                // bottom.
                if (menuStack.size > 0 && menuStack.peek().getModal())
                {
                    menuStack.peek().update(dt);
                    return;
                }
                for (int i = menuStack.size - 1; i >= 0; i--)
                {
                    menuStack.get(i).update(dt);
                }

                break;
            case updateMenu:
                menuStack.peek().update(dt);
                break;
        }
    }

    private class PopMenuAction extends MenuAction {
        public SwitchMode switchMode;

        @Override
        public void run() {
            // Popping an empty stack finishes at once so the queue keeps moving.
            if (menuStack.size == 0) {
                done();
                return;
            }

            GameState.this.setMode(Mode.updateMenu);

            final Menu menu = menuStack.peek();
            WidgetGroup root = menu.getRoot();

            SequenceAction a_seq = new SequenceAction();

            switch (switchMode)
            {
                case zoom: {

                    ParallelAction a_par = new ParallelAction();

                    // Zoom out fades to zero alpha and shrinks to 0.75 over APPEARING_TIME. The
                    // run step added below then removes the menu.
                    a_par.addAction(Actions.alpha(0.0f, Constants.Menu.APPEARING_TIME, Interpolation.sineIn));
                    a_par.addAction(Actions.scaleTo(0.75f, 0.75f, Constants.Menu.APPEARING_TIME, Interpolation.swingIn));

                    a_seq.addAction(a_par);

                } break;

            }

            Runnable act = new Runnable() {
                @Override
                public void run() {
                    // The popped menu loses focus before the new top gains it, and the new top is
                    // told which menu was closed. The popped menu is released last.
                    Menu menu = menuStack.pop();

                    menu.focusOut();

                    Menu top = top();
                    if (top != null) {
                        top().focusIn(menu);
                    }

                    menu.release();

                    GameState.this.setMode(Mode.normal);

                    done();
                }
            };

            if (switchMode == SwitchMode.none)
            {
                act.run();
            }
            else
            {
                a_seq.addAction(Actions.run(act));
                root.addAction(a_seq);
            }
        }

        PopMenuAction(SwitchMode switchMode) {
            this.switchMode = switchMode;
        }
    }

    private class PushMenuAction extends MenuAction {
        public Menu menu;
        public SwitchMode switchMode;
        public boolean modal;

        @Override
        public void run() {
            // The old top loses focus before the new menu is added, initialised and focused. modal
            // is set after init.
            GameState.this.setMode(Mode.updateMenu);

            Menu top = top();
            if (top != null) {
                top.focusOut();
            }

            menuStack.add(menu);

            menu.init();

            menu.focusIn(null);
            menu.setModal(modal);
            WidgetGroup root = menu.getRoot();

            SequenceAction a_seq = new SequenceAction();

            switch (switchMode)
            {
                case zoom: {

                    ParallelAction a_par = new ParallelAction();

                    // Zoom in starts at half scale and zero alpha and grows to full size and
                    // opacity. A modal menu only hides the menus below once its alpha reaches 1.
                    root.setScale(0.5f);
                    root.getColor().a = 0.0f;

                    a_par.addAction(Actions.alpha(1.0f, Constants.Menu.APPEARING_TIME, Interpolation.sineOut));
                    a_par.addAction(Actions.scaleTo(1.0f, 1.0f, Constants.Menu.APPEARING_TIME, Interpolation.swingOut));

                    a_seq.addAction(a_par);

                } break;

            }

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    GameState.this.setMode(Mode.normal);
                    done();
                }
            };

            // With SwitchMode.none, the mode resets and done runs synchronously inside run.
            if (switchMode == SwitchMode.none)
            {
                r.run();
            }
            else
            {
                a_seq.addAction(Actions.run(r));
                root.addAction(a_seq);
            }
        }

        public PushMenuAction(Menu menu, boolean modal, SwitchMode switchMode) {
            this.menu = menu;
            this.switchMode = switchMode;
            this.modal = modal;
        }
    }
}
