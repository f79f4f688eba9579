/*
 * Lays pages side by side in one row of a table and scrolls it horizontally only. Each act
 * compares this frame's panning or flinging state with the last frame's, and on the frame motion
 * ends, settle centres the page nearest to the middle of the view.
 */
package com.ixtavia.ace.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * A horizontal scroll pane of pages laid side by side. When a drag or fling ends, it settles on
 * the page nearest to its centre.
 */
public class PagedScrollPane extends ScrollPane
{
    private final Table pages;
    /**
     * Motion flag from the previous act, so settle runs once per stop rather than on every idle
     * frame.
     */
    private boolean wasMoving = false;

    public PagedScrollPane(int pageSpacing)
    {
        super(new Table());

        pages = (Table) getWidget();
        pages.defaults().space(pageSpacing);

        setScrollingDisabled(false, true);
    }

    public void addPage(Actor page)
    {
        pages.add(page);
    }

    @Override
    public void act(float delta)
    {
        super.act(delta);

        boolean moving = isPanning() || isFlinging();

        if (wasMoving && !moving)
        {
            settle();
        }

        wasMoving = moving;
    }

    private void settle()
    {
        float centre = getScrollX() + getWidth() / 2;
        Actor nearest = null;

        for (Actor page : pages.getChildren())
        {
            if (nearest == null || Math.abs(page.getX() + page.getWidth() / 2 - centre)
                    < Math.abs(nearest.getX() + nearest.getWidth() / 2 - centre))
            {
                nearest = page;
            }
        }

        if (nearest != null)
        {
            // For a page at x 300 and 200 wide in a view 400 wide, the scroll becomes 300 + (200 -
            // 400) / 2 = 200, which puts the page's centre, 400, at the view's centre.
            setScrollX(nearest.getX() + (nearest.getWidth() - getWidth()) / 2);
        }
    }
}
