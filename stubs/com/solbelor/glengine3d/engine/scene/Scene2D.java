// Stand-in for the solbelor GL engine's 2D scene: a root node, one update pass a frame, touches and the back
// key routed to the nodes, and a text description of what is shown (nothing is rendered).
package com.solbelor.glengine3d.engine.scene;

import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;

public class Scene2D
{
    public static final float WIDTH = 854, HEIGHT = 480;

    private final GameNode2D _root = new GameNode2D();

    public GameNode2D createNode()
    {
        return _root.createNode();
    }

    public void update()
    {
        _root.onFrame();
    }

    /** x, y in scene units (y up). */
    public void touch(float x, float y)
    {
        GameNode2D hit = _root.findTouched(x, y, 0, 0);
        if (hit != null)
        {
            hit.click(x, y);
        }
    }

    public boolean keyBack()
    {
        return _root.dispatchKeyBack();
    }

    /** One line a visible sprite or text, in drawing order: "sprite NAME @x,y" or "text "..." @x,y". */
    public String describe()
    {
        StringBuilder out = new StringBuilder();
        _root.describe(out, 0, 0);
        return out.toString();
    }
}
