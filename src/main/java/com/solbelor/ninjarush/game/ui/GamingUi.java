/*
 * The in-game overlay on its own node: a dart button, an award banner and a PK line for the
 * opponent's distance. It is built hidden. onAchievementFinished fills and shows the banner. Each
 * of the two clear methods shows the overlay and hides the banner; only the PK one shows the
 * opponent line, which reads GameData.m_pkUserRunMeter when it is called.
 */
package com.solbelor.ninjarush.game.ui;

import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.NativeTextSprite;
import com.solbelor.ninjarush.achievement.Achievement;
import com.solbelor.ninjarush.achievement.AchievementListener;
import com.solbelor.ninjarush.data.GameData;
import com.solbelor.ninjarush.resources.ResourceManager;

public class GamingUi implements AchievementListener
{
    public GameNode2D gameUiManager;
    public Sprite2D _dartButton1;

    private GameNode2D _awardNode;
    private NativeTextSprite _awardText;
    private NativeTextSprite _pkText;

    public GamingUi(GameNode2D node)
    {
        gameUiManager = node;
        _dartButton1 = new Sprite2D(ResourceManager.textureMap.get("ui_dart_button"));
        gameUiManager.addChild(_dartButton1);
        _dartButton1.moveTo(780, 60);

        // The award sprite and its text share one child node, so moving or hiding that node moves
        // or hides both together.
        _awardNode = gameUiManager.createNode();
        _awardNode.addChild(new Sprite2D(ResourceManager.textureMap.get("ui_award")));
        _awardText = new NativeTextSprite(ResourceManager.font2, 30);
        _awardNode.addChild(_awardText);
        _awardNode.moveTo(427, 400);

        _pkText = new NativeTextSprite(ResourceManager.font2, 30);
        gameUiManager.addChild(_pkText);
        _pkText.moveTo(427, 450);

        hideAwards();
        gameUiManager.setVisible(false);
    }

    /**
     * There is one banner, so a later finished achievement replaces the shown title; the banner
     * stays up until hideAwards runs.
     */
    @Override
    public void onAchievementFinished(Achievement achievement)
    {
        _awardText.setText(achievement.title);
        _awardNode.setVisible(true);
    }

    public void hideAwards()
    {
        _awardNode.setVisible(false);
    }

    public void clearForRegularRestart()
    {
        gameUiManager.setVisible(true);
        hideAwards();
        _pkText.setVisible(false);
    }

    public void clearForPKRestart()
    {
        gameUiManager.setVisible(true);
        hideAwards();
        // The text is fixed at restart time, so it shows the opponent's final distance; for
        // example, 1200 gives "对手: 1200m".
        _pkText.setText("对手: " + GameData.m_pkUserRunMeter + "m");
        _pkText.setVisible(true);
    }
}
