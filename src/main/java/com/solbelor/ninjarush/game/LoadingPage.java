/*
 * Shows a loading screen in a 2D scene: one node holds the menu background sprite and a small text
 * sprite with the localized Loading string. The node stays in the scene until removeLoadingPage
 * detaches it, which removes the background and the text together.
 */
package com.solbelor.ninjarush.game;

import android.content.Context;

import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.NativeTextSprite;
import com.solbelor.ninjarush.resources.ResourceManager;
import com.telbevia.game.ninjarushpk.lenovo.R;

public class LoadingPage
{
    private GameNode2D _loadingNode;
    private NativeTextSprite _loadingText;

    public LoadingPage(Scene2D scene, Context ctx)
    {
        _loadingNode = scene.createNode();
        Sprite2D bg = _loadingNode.createSprite(ResourceManager.menuBg, 2, 2,
            845, 480);
        _loadingText = new NativeTextSprite(ResourceManager.font, 12);
        _loadingText.setText(ctx.getString(R.string.Loading));
        _loadingNode.addChild(_loadingText);

        
        _loadingText.move(10, 10);
        bg.moveTo(427, 240);
    }

    public void removeLoadingPage()
    {
        _loadingNode.removeSelf();
    }
}
