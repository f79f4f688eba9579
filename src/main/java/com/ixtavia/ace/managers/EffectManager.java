/*
 * Keeps the running pooled particle effects, advancing them in update and drawing them in draw. A
 * finished effect is freed back to its pool and dropped from the list. playEffect builds a new
 * pool around the given effect on every call, takes one instance from it and registers that
 * instance.
 */
package com.ixtavia.ace.managers;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public class EffectManager
{
    private Array<ParticleEffectPool.PooledEffect> effects;

    public EffectManager()
    {
        effects = new Array<ParticleEffectPool.PooledEffect>();
    }

    public void draw(SpriteBatch batch)
    {
        for (ParticleEffectPool.PooledEffect effect : effects)
        {
            effect.draw(batch);
        }
    }

    public void update(float delta)
    {
        // Walks backwards so that removeIndex shifts only entries already visited and none is
        // skipped.
        for (int i = effects.size-1; i >= 0; --i)
        {
            ParticleEffectPool.PooledEffect e = effects.get(i);

            e.update(delta);
            if(e.isComplete())
            {
                e.free();
                effects.removeIndex(i);
            }
        }
    }

    public void addEffect(ParticleEffectPool.PooledEffect effect)
    {
        effects.add(effect);
    }

    public ParticleEffectPool.PooledEffect playEffect(ParticleEffect effect, int initialCapacity, int max)
    {
        // A fresh pool per call, so instances from separate calls never share a pool.
        ParticleEffectPool effectPool = new ParticleEffectPool(effect, initialCapacity, max);

        ParticleEffectPool.PooledEffect pooledEffect = effectPool.obtain();
        addEffect(pooledEffect);

        return pooledEffect;
    }
}
