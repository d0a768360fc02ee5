// Stand-in for the solbelor GL engine's bitmap font: keeps the Paint (text size) and the glyphs asked for.
package com.solbelor.glengine3d.engine.world3d.node.text.font;

import android.graphics.Paint;

import java.util.HashSet;
import java.util.Set;

public class Font
{
    public final Paint paint;
    public final Set<Character> letters = new HashSet<Character>();

    Font(Paint paint)
    {
        this.paint = paint;
    }

    /** Glyphs made ahead of time; others would be made when first drawn. */
    public void createLetters(String chars)
    {
        for (char c : chars.toCharArray())
        {
            letters.add(c);
        }
    }

    public float getSize()
    {
        return paint.getTextSize();
    }
}
