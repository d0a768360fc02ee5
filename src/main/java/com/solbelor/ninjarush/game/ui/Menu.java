/*
 * Builds the start menu and the game-over menu as scene nodes and wires their buttons. The start
 * buttons hide the menu and then start a regular run, the tutorial, or the PK view with refreshed
 * stats; the last button opens AchievementActivity. The over menu starts hidden and holds a
 * distance line and a retry button. setDistance refreshes that line from GameData.totalRunMeter
 * and must be called before the over menu is shown.
 */
package com.solbelor.ninjarush.game.ui;

import android.content.Intent;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.NativeTextSprite;
import com.solbelor.ninjarush.AchievementActivity;
import com.solbelor.ninjarush.data.GameData;
import com.solbelor.ninjarush.game.Game;
import com.solbelor.ninjarush.game.GameGlobalControl;
import com.solbelor.ninjarush.resources.ResourceManager;
import com.solbelor.ninjarush.utils.Utils;

public class Menu
{
    public GameNode2D startMenuNode;
    public GameNode2D overMenuNode;

    private NativeTextSprite _distanceText;

    public Menu(Scene2D scene)
    {
        startMenuNode = scene.createNode();
        startMenuNode.createSprite(ResourceManager.menuBg, 2, 2, 845, 480).moveTo(427, 240);
        // Each mode button hides its menu before switching, so the menu does not remain drawn over
        // the game.
        addButton(startMenuNode, "ui_start", 427, 300, (x, y) ->
        {
            startMenuNode.setVisible(false);
            GameGlobalControl.restartRegularGame();
        });
        addButton(startMenuNode, "ui_training", 427, 230, (x, y) ->
        {
            startMenuNode.setVisible(false);
            GameGlobalControl.restartTutorialMode();
        });
        addButton(startMenuNode, "ui_pk", 427, 160, (x, y) ->
        {
            startMenuNode.setVisible(false);
            // This button does not start a run; PKView's own start button calls restartPKMode.
            Game.m_pkNode.setVisible(true);
            Game.m_pkView.updatePKInfo();
        });
        addButton(startMenuNode, "ui_achievement", 427, 90,
            (x, y) -> Game.context.startActivity(new Intent(Game.context, AchievementActivity.class)));

        overMenuNode = scene.createNode();
        overMenuNode.createSprite(ResourceManager.overbg, 2, 2, 845, 480).moveTo(427, 240);
        _distanceText = new NativeTextSprite(ResourceManager.font2, 20);
        overMenuNode.addChild(_distanceText);
        _distanceText.moveTo(427, 260);
        addButton(overMenuNode, "ui_again", 427, 150, (x, y) ->
        {
            overMenuNode.setVisible(false);
            GameGlobalControl.restartRegularGame();
        });
        overMenuNode.setVisible(false);
    }

    /**
     * Reads the distance at call time; without a call, the text keeps the previous run's value.
     */
    public void setDistance()
    {
        _distanceText.setText(GameData.totalRunMeter + "m");
    }

    /**
     * Used by Game and PKView as well. It registers the shared sound listener first and then the
     * button's own action.
     */
    public static void addButton(GameNode2D parent, String region, float x, float y,
        FClickListener listener)
    {
        Sprite2D button = new Sprite2D(ResourceManager.textureMap.get(region));
        parent.addChild(button);
        button.moveTo(x, y);
        Utils.registerCommonListeners(button);
        button.registeClickListener(listener);
    }
}
