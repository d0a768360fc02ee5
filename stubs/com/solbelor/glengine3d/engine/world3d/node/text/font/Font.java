// Stand-in for the solbelor GL engine's bitmap font: keeps the Paint for its text size, makes no glyphs.
package com.solbelor.glengine3d.engine.world3d.node.text.font;

import android.graphics.Paint;

public class Font
{
    private final Paint _paint;

    Font(Paint paint)
    {
        _paint = paint;
    }

    public void createLetters(String chars)
    {
    }

    public float getSize()
    {
        return _paint.getTextSize();
    }
}
