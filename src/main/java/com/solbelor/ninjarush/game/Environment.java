/*
 * Builds two 512x480 background sprites and the ground on the gaming node, and resets the
 * backgrounds for a restart.
 */
package com.solbelor.ninjarush.game;

import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.ninjarush.resources.ResourceManager;

public class Environment
{
    public Ground ground;

    private Sprite2D _bg1;
    private Sprite2D _bg2;

    public Environment(GameNode2D gamingNode)
    {
        _bg1 = gamingNode.createSprite(ResourceManager.bg1, 0, 0, 512, 480);
        _bg2 = gamingNode.createSprite(ResourceManager.bg2, 0, 0, 512, 480);
        ground = new Ground(gamingNode);
        clearBackgroundOnRestart();
    }

    public void clearBackgroundOnRestart()
    {
        // The centres sit 512 apart, so the first covers x 0–512 and the second 512–1024, tiling
        // side by side.
        _bg1.moveTo(256, 240);
        _bg2.moveTo(768, 240);
    }
}
