// Stand-in for the solbelor GL engine's text sprite: holds its text; its size follows the text and font size.
package com.solbelor.glengine3d.engine.world3d.node.text;

import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.font.Font;

public class NativeTextSprite extends Sprite2D
{
    private final Font _font;
    private String _text = "";

    public NativeTextSprite(Font font)
    {
        _font = font;
    }

    public NativeTextSprite(Font font, int capacity)
    {
        _font = font;
    }

    public void setText(String text)
    {
        _text = text;
    }

    @Override
    public float width()
    {
        return _text.length() * _font.getSize() * 0.6f * _scale;
    }

    @Override
    public float height()
    {
        return _font.getSize() * _scale;
    }

    @Override
    protected String label()
    {
        return "text \"" + _text + "\"";
    }
}
