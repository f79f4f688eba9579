package com.ixtavia.ace.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

/**
 * Tiles its region over an area, each tile drawn at the region's size times the scale.
 */
public class ScaledTiledDrawable extends TiledDrawable
{
    private final Vector2 scale = new Vector2(1, 1);

    public ScaledTiledDrawable(TextureRegion region)
    {
        super(region);
    }

    public Vector2 getScale()
    {
        return scale;
    }

    @Override
    public void draw(SpriteBatch batch, float x, float y, float width, float height)
    {
        TextureRegion region = getRegion();
        float tileWidth = region.getRegionWidth() * scale.x;
        float tileHeight = region.getRegionHeight() * scale.y;

        for (float tileX = 0; tileX < width; tileX += tileWidth)
        {
            float w = Math.min(tileWidth, width - tileX);

            for (float tileY = 0; tileY < height; tileY += tileHeight)
            {
                float h = Math.min(tileHeight, height - tileY);

                // A tile cut by the right or top edge shows the matching part of the region, from
                // its lower left corner.
                batch.draw(region.getTexture(), x + tileX, y + tileY, w, h,
                        region.getU(), region.getV2(),
                        region.getU() + (region.getU2() - region.getU()) * w / tileWidth,
                        region.getV2() + (region.getV() - region.getV2()) * h / tileHeight);
            }
        }
    }
}
