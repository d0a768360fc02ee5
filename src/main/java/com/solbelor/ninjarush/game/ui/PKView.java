/*
 * The PK lobby page: a background, a stats line and a start button that hides the PK node and
 * calls restartPKMode. updatePKInfo rewrites the line from GameData's PK counters. Menu calls it
 * when it opens this page, so the line shows the counters as of that moment.
 */
package com.solbelor.ninjarush.game.ui;

import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.text.NativeTextSprite;
import com.solbelor.ninjarush.data.GameData;
import com.solbelor.ninjarush.game.Game;
import com.solbelor.ninjarush.game.GameGlobalControl;
import com.solbelor.ninjarush.resources.ResourceManager;

public class PKView
{
    private NativeTextSprite _infoText;

    public PKView(GameNode2D node)
    {
        node.createSprite(ResourceManager.pkViewBg, 2, 2, 845, 480).moveTo(427, 240);
        _infoText = new NativeTextSprite(ResourceManager.font2, 80);
        node.addChild(_infoText);
        _infoText.moveTo(427, 300);
        Menu.addButton(node, "ui_pk_start", 427, 150, (x, y) ->
        {
            Game.m_pkNode.setVisible(false);
            GameGlobalControl.restartPKMode();
        });
    }

    public void updatePKInfo()
    {
        // Six %d fields, filled in this counter order; for example, 10 games with 6 wins gives "场次
        // 10  胜 6 …".
        _infoText.setText(String.format("场次 %d  胜 %d  负 %d  连胜 %d  最高连胜 %d  经验 %d",
            GameData.m_pkTimes, GameData.m_pkWinTimes, GameData.m_pkLoseTimes,
            GameData.m_pkCurrentWinningStreakTimes, GameData.m_pkHighestWinningStreakTimes,
            GameData.m_pkExperience));
    }
}
