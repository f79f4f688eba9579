/*
 * Shows one of two named texture regions, chosen on each update from the supplied object's
 * isActive: region2 when active, region1 otherwise, and region1 is also the frame before the first
 * update.
 */
package com.ixtavia.ace.game.map.renderers;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.game.map.objects.GameObject;

public class ActiveSpriteRenderer extends DynamicSpriteRenderer
{
    private final ActiveObject activeObject;
    private TextureRegion region1;
    private TextureRegion region2;

    /**
     * Callback that reports which of the two regions to show.
     */
    public interface ActiveObject
    {
        boolean isActive();
    }

    public ActiveSpriteRenderer(GameObject object, String region1, String region2, ActiveObject activeObject)
    {
        super(object, AceGame.getRegion(region1));

        this.region1 = AceGame.getRegion(region1);
        this.region2 = AceGame.getRegion(region2);
        this.activeObject = activeObject;
    }

    @Override
    public TextureRegion getCurrentFrame(float dt)
    {
        return activeObject.isActive() ? region2 : region1;
    }
}
