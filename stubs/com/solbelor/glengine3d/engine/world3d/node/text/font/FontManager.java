// Stand-in for the solbelor GL engine's font factory: no glyph texture, a Font around the Paint.
package com.solbelor.glengine3d.engine.world3d.node.text.font;

import android.graphics.Paint;

import javax.microedition.khronos.opengles.GL10;

public class FontManager
{
    private static final FontManager INSTANCE = new FontManager();

    public static FontManager getInstance()
    {
        return INSTANCE;
    }

    public Font createFontDirectToHardware(Paint paint, int textureWidth, int textureHeight, GL10 gl)
    {
        return new Font(paint);
    }
}
