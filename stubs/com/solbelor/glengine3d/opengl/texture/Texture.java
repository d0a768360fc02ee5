// Stand-in for the solbelor GL engine's texture: no GL upload, it knows its bitmap's name and size.
package com.solbelor.glengine3d.opengl.texture;

public class Texture
{
    public final String name;
    public final int width;
    public final int height;

    Texture(String name, int width, int height)
    {
        this.name = name;
        this.width = width;
        this.height = height;
    }
}
