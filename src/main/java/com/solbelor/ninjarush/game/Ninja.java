/*
 * The ninja sprite on the gaming node; the restart reset gives it the running texture, the start
 * position (150, 120) and makes it visible.
 */
package com.solbelor.ninjarush.game;

import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.ninjarush.resources.ResourceManager;

public class Ninja
{
    private static final float START_X = 150, START_Y = 120;

    private Sprite2D _sprite;

    public Ninja(GameNode2D gamingNode)
    {
        _sprite = new Sprite2D(ResourceManager.textureMap.get("ninja_run"));
        gamingNode.addChild(_sprite);
        clearForRestart();
    }

    public void clearForRestart()
    {
        // The texture is set again here, so a restart shows the run frame whatever region the
        // sprite held before.
        _sprite.setTextureRegion(ResourceManager.textureMap.get("ninja_run"));
        _sprite.moveTo(START_X, START_Y);
        _sprite.setVisible(true);
    }
}
