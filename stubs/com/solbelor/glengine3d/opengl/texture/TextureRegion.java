// Stand-in for the solbelor GL engine's texture region: a named rectangle of a texture.
package com.solbelor.glengine3d.opengl.texture;

public class TextureRegion
{
    public final Texture texture;
    public final String name;
    public final float x, y, width, height;

    TextureRegion(Texture texture, String name, float x, float y, float width, float height)
    {
        this.texture = texture;
        this.name = name;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
