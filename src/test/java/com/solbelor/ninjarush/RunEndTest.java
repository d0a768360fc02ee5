package com.solbelor.ninjarush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solbelor.ninjarush.achievement.AchievementManager;
import com.solbelor.ninjarush.data.GameData;
import com.solbelor.ninjarush.game.Game;
import com.solbelor.ninjarush.game.GameGlobalControl;
import com.solbelor.ninjarush.hd2.NinjaRushActivity;
import com.solbelor.ninjarush.resources.ResourceManager;
import com.solbelor.ninjarush.utils.DefaultPreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunEndTest extends GameTestBase
{
    @Test
    public void gameOverResurgenceEndMenuAndBackIntoARun() throws Exception
    {
        startMenu();
        waitForLogin();
        tapOn("ui_start");
        assertFalse(NinjaRushActivity.isAdsBannerShown());
        GameData.totalRunMeter = 1234;

        GameGlobalControl.GameOver();
        assertTrue(Game.gamingNode.isPaused());
        assertEquals(1, ResourceManager.soundsMap.get("dead").getPlayCount());
        for (String music : new String[] {"bg", "wind", "run"})
        {
            assertFalse(music, ResourceManager.musicsMap.get(music).isPlaying());
        }
        assertTrue(NinjaRushActivity.isAdsBannerShown());

        tapOn("ui_giveup");
        assertEquals(GameGlobalControl.END_MENU, GameGlobalControl.status);
        assertTrue(screen().contains("text \"1234m\""));
        assertFalse(screen().contains("sprite ui_giveup"));
        assertEquals(1234, DefaultPreferenceUtil.getInt(activity, AchievementManager.PREFERENCE_HISTORY_BEST_SCORE, 0));
        waitFor("best and score sent", () -> gameServer.received.contains("user.updateUserInfo")
            && gameServer.received.contains("rank.getRankConfigList"));

        tapOn("ui_again");
        assertEquals(2, GameData.GameMode);
        assertEquals(GameGlobalControl.GAME, GameGlobalControl.status);
        assertEquals(0, GameData.totalRunMeter);
        assertFalse(Game.gamingNode.isPaused());
        assertTrue(ResourceManager.musicsMap.get("bg").isPlaying());
        assertFalse(NinjaRushActivity.isAdsBannerShown());
        assertFalse(screen().contains("1234m"));
    }
}
