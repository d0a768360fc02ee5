/*
 * Adds the shared "woop" click sound to a button sprite; Menu.addButton calls it for every button
 * it makes.
 */
package com.solbelor.ninjarush.utils;

import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.ninjarush.resources.ResourceManager;

public class Utils
{
    public static void registerCommonListeners(Sprite2D button)
    {
        button.registeClickListener((x, y) -> ResourceManager.soundsMap.get("woop").play());
    }
}
