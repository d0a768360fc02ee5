/*
 * A dart sprite attached to the gaming node, hidden when created and again on each restart reset.
 */
package com.solbelor.ninjarush.game;

import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.ninjarush.resources.ResourceManager;

public class Dart
{
    private Sprite2D _sprite;

    public Dart(GameNode2D gamingNode)
    {
        _sprite = new Sprite2D(ResourceManager.textureMap.get("dart"));
        gamingNode.addChild(_sprite);
        // The constructor reuses the restart reset, so a new dart starts hidden like a restarted
        // one.
        clearOnRestart();
    }

    public void clearOnRestart()
    {
        _sprite.setVisible(false);
    }
}
