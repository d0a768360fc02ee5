package com.solbelor.ninjarush.utils;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.ninjarush.resources.ResourceManager;

public class Utils
{
    /**
     * What every button does besides its own action: the button sound on a tap.
     */
    public static void registerCommonListeners(Sprite2D button)
    {
        button.registeClickListener(new FClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                ResourceManager.soundsMap.get("woop").play();
            }
        });
    }
}
