// Stand-in for the solbelor GL engine's region factory: cuts a rectangle out of a texture.
package com.solbelor.glengine3d.opengl.texture;

public class TextureRegionManager
{
    private static final TextureRegionManager INSTANCE = new TextureRegionManager();

    public static TextureRegionManager getInstance()
    {
        return INSTANCE;
    }

    /** flip would mirror the texture coordinates when drawn; nothing draws here. */
    public TextureRegion createTextureRegion(Texture texture, float x, float y, float width, float height,
        boolean flip)
    {
        return new TextureRegion(texture, texture.name, x, y, width, height);
    }
}
