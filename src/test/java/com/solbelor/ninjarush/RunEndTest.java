/*
 * Plays a normal run to game over and checks the pause, the sounds, the music and the banner. It
 * then checks the end menu's distance, the stored best score and both server calls. Last, it
 * checks that the again button starts a fresh run in mode 2.
 */
package com.solbelor.ninjarush;

import static com.solbelor.ninjarush.data.GameData.*;
import static com.solbelor.ninjarush.game.GameGlobalControl.*;
import static org.junit.Assert.*;

import com.solbelor.ninjarush.achievement.AchievementManager;
import com.solbelor.ninjarush.game.Game;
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
        totalRunMeter = 1234;

        GameOver();
        assertTrue(Game.gamingNode.isPaused());
        assertEquals(1, ResourceManager.soundsMap.get("dead").getPlayCount());
        for (String music : new String[] {"bg", "wind", "run"})
        {
            assertFalse(music, ResourceManager.musicsMap.get(music).isPlaying());
        }
        assertTrue(NinjaRushActivity.isAdsBannerShown());

        tapOn("ui_giveup");
        assertEquals(END_MENU, status);
        assertTrue(screen().contains("sprite overbg") && screen().contains("text \"1234m\""));
        assertFalse(screen().contains("sprite ui_giveup"));
        // The best score is already in default preferences right after giveup, before any server
        // reply.
        assertEquals(1234, DefaultPreferenceUtil.getInt(activity, AchievementManager.PREFERENCE_HISTORY_BEST_SCORE, 0));
        // This is polled with waitFor because both requests run on real threads, which the looper
        // clock does not drive.
        waitFor("best and score sent", () -> gameServer.received.contains("user.updateUserInfo")
            && gameServer.received.contains("rank.getRankConfigList"));

        tapOn("ui_again");
        assertEquals(2, GameMode);
        assertEquals(GAME, status);
        // The again tap must reset the distance to 0, so the earlier 1234m no longer shows on the
        // scene.
        assertEquals(0, totalRunMeter);
        assertFalse(Game.gamingNode.isPaused());
        assertTrue(ResourceManager.musicsMap.get("bg").isPlaying());
        assertFalse(NinjaRushActivity.isAdsBannerShown());
        assertFalse(screen().contains("1234m"));
    }
}
