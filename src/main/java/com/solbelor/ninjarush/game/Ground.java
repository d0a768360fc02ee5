/*
 * Lays four 256x64 ground tiles in a row along the bottom of the gaming node and puts them back
 * there on restart.
 */
package com.solbelor.ninjarush.game;

import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.ninjarush.resources.ResourceManager;

public class Ground
{
    private static final int TILES = 4;
    private static final float TILE_WIDTH = 256, TILE_HEIGHT = 64;

    private Sprite2D[] _tiles = new Sprite2D[TILES];

    public Ground(GameNode2D gamingNode)
    {
        for (int i = 0; i < TILES; i++)
        {
            _tiles[i] = new Sprite2D(ResourceManager.textureMap.get("ground"));
            gamingNode.addChild(_tiles[i]);
        }
        cleanForRestart();
    }

    public void cleanForRestart()
    {
        for (int i = 0; i < TILES; i++)
        {
            // Tile i is centred at x = 128 + 256·i and y = 32, so i=0 gives 128 and i=3 gives 896,
            // and the row spans x 0–1024.
            _tiles[i].moveTo(TILE_WIDTH / 2 + i * TILE_WIDTH, TILE_HEIGHT / 2);
        }
    }
}
