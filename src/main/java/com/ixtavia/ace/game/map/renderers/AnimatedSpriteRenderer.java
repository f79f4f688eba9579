/*
 * Loops a sprite animation built from named regions, advancing its own clock by each update's time
 * step scaled by a speed coefficient.
 */
package com.ixtavia.ace.game.map.renderers;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.ixtavia.ace.AceGame;
import com.ixtavia.ace.game.map.objects.GameObject;

public class AnimatedSpriteRenderer extends DynamicSpriteRenderer
{
    private float stateTime;
    private Animation animation;

    private float speedCoef = 1.0f;

    /**
     * frames must not be empty; its first region is the frame shown before the first update.
     */
    public AnimatedSpriteRenderer(GameObject object, float frameDuration, String[] frames)
    {
        super(object, AceGame.getRegion(frames[0]));
        TextureRegion[] regions = new TextureRegion[frames.length];

        for (int i = 0; i < frames.length; i ++)
        {
            regions[i] = AceGame.getRegion(frames[i]);
        }

        this.animation = new Animation(frameDuration, regions);
        this.animation.setPlayMode(Animation.LOOP);
    }

    @Override
    public TextureRegion getCurrentFrame(float dt)
    {
        // With frameDuration 0.25 and speedCoef 2, a 0.3 second step adds 0.6, which selects frame
        // 2.
        stateTime += dt * speedCoef;

        return animation.getKeyFrame(stateTime, true);
    }

    public void setSpeedCoef(float speedCoef) {
        this.speedCoef = speedCoef;
    }
}
