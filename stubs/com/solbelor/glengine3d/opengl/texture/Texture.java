// Stand-in for the solbelor GL engine's texture: no GL upload, it knows its bitmap's name.
package com.solbelor.glengine3d.opengl.texture;

public class Texture
{
    public final String name;

    Texture(String name)
    {
        this.name = name;
    }
}
