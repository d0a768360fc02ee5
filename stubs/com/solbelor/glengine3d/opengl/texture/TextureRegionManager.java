// Stand-in for the solbelor GL engine's region factory: cuts a rectangle out of a texture.
package com.solbelor.glengine3d.opengl.texture;

public class TextureRegionManager
{
    private static final TextureRegionManager INSTANCE = new TextureRegionManager();

    public static TextureRegionManager getInstance()
    {
        return INSTANCE;
    }

    public TextureRegion createTextureRegion(Texture texture, float x, float y, float width, float height,
        boolean flip)
    {
        return new TextureRegion(texture.name, width, height);
    }
}
