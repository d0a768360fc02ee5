// Stand-in for the solbelor GL engine's scene node: a plain node tree, no GL. Positions are centres relative
// to the parent, in scene units (854 x 480, y up).
package com.solbelor.glengine3d.engine.world3d.node;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FkeybackListener;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.opengl.texture.Texture;
import com.solbelor.glengine3d.opengl.texture.TextureRegionManager;

import java.util.ArrayList;

public class GameNode2D
{
    private GameNode2D _parent;
    private final ArrayList<GameNode2D> _children = new ArrayList<GameNode2D>();
    private final ArrayList<IUpdateHandler> _updateHandlers = new ArrayList<IUpdateHandler>();
    private final ArrayList<FClickListener> _clickListeners = new ArrayList<FClickListener>();
    private final ArrayList<FkeybackListener> _keybackListeners = new ArrayList<FkeybackListener>();
    private float _x, _y;
    private boolean _visible = true;
    private boolean _paused;
    protected boolean _intercept;

    public GameNode2D createNode()
    {
        GameNode2D node = new GameNode2D();
        addChild(node);
        return node;
    }

    public Sprite2D createSprite(Texture texture, float x, float y, float width, float height)
    {
        Sprite2D sprite = new Sprite2D(TextureRegionManager.getInstance().createTextureRegion(texture, x, y,
            width, height, false));
        addChild(sprite);
        return sprite;
    }

    public void addChild(GameNode2D child)
    {
        child.removeSelf();
        child._parent = this;
        _children.add(child);
    }

    public void removeSelf()
    {
        if (_parent != null)
        {
            _parent._children.remove(this);
            _parent = null;
        }
    }

    public void moveTop()
    {
        if (_parent != null)
        {
            _parent.addChild(this);
        }
    }

    public void setVisible(boolean visible)
    {
        _visible = visible;
    }

    public boolean isVisible()
    {
        return _visible;
    }

    public void pause()
    {
        _paused = true;
    }

    public void resume()
    {
        _paused = false;
    }

    public boolean isPaused()
    {
        return _paused;
    }

    public void registeUpdate(IUpdateHandler handler)
    {
        _updateHandlers.add(handler);
    }

    public void registeClickListener(FClickListener listener)
    {
        _clickListeners.add(listener);
    }

    public void registeKeybackListener(FkeybackListener listener)
    {
        _keybackListeners.add(listener);
    }

    public void moveTo(float x, float y)
    {
        _x = x;
        _y = y;
    }

    public void move(float dx, float dy)
    {
        _x += dx;
        _y += dy;
    }

    public void moveTLTo(float left, float top)
    {
        moveTo(left + width() / 2, top - height() / 2);
    }

    public void moveBRTo(float right, float bottom)
    {
        moveTo(right - width() / 2, bottom + height() / 2);
    }

    public float width()
    {
        return 0;
    }

    public float height()
    {
        return 0;
    }

    public float centerX()
    {
        return _x;
    }

    public float centerY()
    {
        return _y;
    }

    public float left()
    {
        return _x - width() / 2;
    }

    public float top()
    {
        return _y + height() / 2;
    }

    public float bottom()
    {
        return _y - height() / 2;
    }

    public void onFrame()
    {
        if (!_visible || _paused)
        {
            return;
        }
        for (IUpdateHandler h : new ArrayList<IUpdateHandler>(_updateHandlers))
        {
            h.onUpdate();
        }
        for (GameNode2D child : new ArrayList<GameNode2D>(_children))
        {
            child.onFrame();
        }
    }

    /** ox, oy: the parent's scene position. */
    public GameNode2D findTouched(float px, float py, float ox, float oy)
    {
        if (!_visible)
        {
            return null;
        }
        for (int i = _children.size() - 1; i >= 0; i--)
        {
            GameNode2D hit = _children.get(i).findTouched(px, py, ox + _x, oy + _y);
            if (hit != null)
            {
                return hit;
            }
        }
        if ((_intercept || !_clickListeners.isEmpty()) && Math.abs(px - ox - _x) <= width() / 2
            && Math.abs(py - oy - _y) <= height() / 2)
        {
            return this;
        }
        return null;
    }

    public void click(float x, float y)
    {
        for (FClickListener l : new ArrayList<FClickListener>(_clickListeners))
        {
            l.onClick(x, y);
        }
    }

    public boolean dispatchKeyBack()
    {
        if (!_visible)
        {
            return false;
        }
        for (int i = _children.size() - 1; i >= 0; i--)
        {
            if (_children.get(i).dispatchKeyBack())
            {
                return true;
            }
        }
        for (FkeybackListener l : new ArrayList<FkeybackListener>(_keybackListeners))
        {
            if (l.onKeyBack())
            {
                return true;
            }
        }
        return false;
    }

    public void describe(StringBuilder out, float ox, float oy)
    {
        if (!_visible)
        {
            return;
        }
        String label = label();
        if (label != null)
        {
            out.append(label).append(" @").append(Math.round(ox + _x)).append(',')
                .append(Math.round(oy + _y)).append('\n');
        }
        for (GameNode2D child : _children)
        {
            child.describe(out, ox + _x, oy + _y);
        }
    }

    protected String label()
    {
        return null;
    }
}
