// Stand-in for the solbelor GL engine's texture region: a named rectangle of a texture; only its size is kept.
package com.solbelor.glengine3d.opengl.texture;

public class TextureRegion
{
    public final String name;
    public final float width, height;

    TextureRegion(String name, float width, float height)
    {
        this.name = name;
        this.width = width;
        this.height = height;
    }
}
