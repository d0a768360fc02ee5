// Stand-in for the solbelor GL engine's sprite: a node the size of its texture region, nothing is drawn.
package com.solbelor.glengine3d.engine.world3d.node.sprite;

import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;

public class Sprite2D extends GameNode2D
{
    private TextureRegion _region;
    protected float _scale = 1;

    public Sprite2D()
    {
    }

    public Sprite2D(TextureRegion region)
    {
        _region = region;
    }

    public void setTextureRegion(TextureRegion region)
    {
        _region = region;
    }

    public void scale(float ratio)
    {
        _scale *= ratio;
    }

    public void scaleSelf(float ratio)
    {
        scale(ratio);
    }

    public void setRGBA(float r, float g, float b, float a)
    {
    }

    /** An intercepting sprite takes the touches under it even without a click listener. */
    public void setIntercept(boolean intercept)
    {
        _intercept = intercept;
    }

    @Override
    public float width()
    {
        return _region == null ? 0 : _region.width * _scale;
    }

    @Override
    public float height()
    {
        return _region == null ? 0 : _region.height * _scale;
    }

    @Override
    protected String label()
    {
        return "sprite " + (_region == null ? "-" : _region.name);
    }
}
