/*
 * Exercises PK mode. One test logs in, plays against a 300 m opponent and uploads the record. It
 * then relaunches to check that the server's record is restored and added to, and that a failed
 * login leaves the record at zero. The other test drives PKResultView directly through a win, a
 * tie and a loss, and through an opponent still running, where the result waits for a delay capped
 * at 5 s.
 */
package com.solbelor.ninjarush;

import static com.solbelor.ninjarush.data.GameData.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;

import com.solbelor.ninjarush.game.Game;
import com.solbelor.ninjarush.game.GameGlobalControl;
import com.solbelor.ninjarush.game.ui.PKResultView;
import com.solbelor.ninjarush.hd2.NinjaRushActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PKTest extends GameTestBase
{
    @Test
    public void pkViewRunResultUploadAndBack() throws Exception
    {
        startMenu();
        waitForLogin();
        tapOn("ui_pk");
        assertTrue(screen(), screen().contains("text \"场次 0  胜 0  负 0"));
        // The opponent's distance is set before the start tap so that the race screen shows 300 m.
        m_pkUserRunMeter = 300;
        tapOn("ui_pk_start");
        assertEquals(3, GameMode);
        assertFalse(Game.tutorialMode._tutorialNode2d.isVisible());
        assertTrue(screen().contains("text \"对手: 300m\""));

        totalRunMeter = 500;
        // Equal current and total meters mean the opponent has finished, so the result shows at
        // once instead of waiting.
        m_pkUserCurrentMeter = 300;
        GameGlobalControl.GameOver();
        tapOn("ui_giveup");
        String result = screen();
        assertTrue(result, result.contains("sprite ui_pk_win") && result.contains("text \"500\"")
            && result.contains("text \"300\"")
            && result.contains("text \"上传成绩中...\""));
        assertEquals(GameGlobalControl.END_MENU, GameGlobalControl.status);
        assertTrue(NinjaRushActivity.isAdsBannerShown());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing()); // the result view keeps the back key
        // waitFor polls in real time because the upload reply arrives on a network thread.
        waitFor("record sent", () -> screen().contains("sprite ui_pk_confirm"));
        assertTrue(gameServer.received.contains("user.updateUserInfo"));
        assertTrue(screen(), screen().contains("text \"上传成绩成功\""));

        tapOn("ui_pk_confirm");
        assertFalse(screen().contains("ui_pk_win"));
        assertTrue(screen().contains("text \"场次 1  胜 1  负 0  连胜 1  最高连胜 1  经验 10\""));
        assertFalse(NinjaRushActivity.isAdsBannerShown());

        // a new launch starts from the record that the server holds, and the next match adds to it
        relaunch();
        waitForLogin();
        tapOn("ui_pk");
        assertTrue(screen(), screen().contains("text \"场次 1  胜 1  负 0  连胜 1  最高连胜 1  经验 10\""));
        tapOn("ui_pk_start");
        GameGlobalControl.GameOver();
        tapOn("ui_giveup");
        waitFor("record sent", () -> screen().contains("sprite ui_pk_confirm"));
        JSONObject user = gameServer.user(activity.getSharedPreferences("mds", 0).getString("login_id", null));
        // These values are read from the server's stored user for this install's login id, so they
        // show what the upload sent; extend comes back as a JSON string that holds the experience.
        assertEquals("2 2 0 2 2 {\"pk_experience\":30}", user.get("pk_times") + " " + user.get("pk_win_times") + " "
            + user.get("pk_lose_times") + " " + user.get("pk_winning_streak") + " " + user.get("pk_highest_winning_streak")
            + " " + user.get("extend"));

        // a login that fails leaves the record at 0
        gameServer.fail("login", 500, "down");
        relaunch();
        // This makes three login requests: the first launch, the relaunch, and this one, which the
        // server answers with status 500.
        waitFor("failed login", () -> Collections.frequency(gameServer.received, "login") == 3);
        idle(0);
        tapOn("ui_pk");
        // clearStatics zeroed the record, and the failed login did not change it, because
        // MDS_Login writes GameData only on success.
        assertTrue(screen(), screen().contains("text \"场次 0  胜 0  负 0  连胜 0  最高连胜 0  经验 0\""));
    }

    /** The game started again as a new process would. */
    private void relaunch()
    {
        activity.finish();
        idle(0);
        // Statics are cleared between finishing and the new launch, as a new process would have
        // them, while the noted session id is kept so that waitForLogin still needs a change.
        clearStatics();
        start();
        startMenu();
    }

    @Test
    public void winTieLossAndThePendingResultsCappedDelay()
    {
        startMenu();
        PKResultView view = Game.m_pkResultView;
        // A tie of 300 against 300 shows the win picture, so only a shorter run loses.
        int[][] races = {{500, 300}, {300, 300}, {100, 300}}; // mine, opponent's (finished)
        String[] pictures = {"ui_pk_win", "ui_pk_win", "ui_pk_failed"};
        for (int i = 0; i < 3; i++)
        {
            totalRunMeter = races[i][0];
            m_pkUserRunMeter = m_pkUserCurrentMeter = races[i][1];
            view.showPKResult();
            assertTrue(screen().contains("sprite " + pictures[i]));
        }
        // After a win, a tie and a loss the record has three matches, two wins, one loss, a streak
        // of 0 and a best streak of 2.
        assertEquals("3 2 1 0 2 30", record());

        // opponent still running: 300 m left is capped at 5 s, 60 m left waits 2 s
        int[][] pending = {{450, 400, 100, 5000}, {40, 100, 40, 2000}}; // mine, opponent's, so far, delay
        String[] after = {"text \"400\"", "text \">40\""};
        for (int i = 0; i < 2; i++)
        {
            totalRunMeter = pending[i][0];
            m_pkUserRunMeter = pending[i][1];
            m_pkUserCurrentMeter = pending[i][2];
            view.showPKResult();
            // Idling 100 ms less than the delay checks that nothing concluded early; the last 100
            // ms then brings the final result.
            idle(pending[i][3] - 100);
            assertTrue(screen().contains("sprite ui_pk_concluded") && screen().contains("对手还在奔跑中.."));
            assertFalse(screen(), screen().contains(after[i]) || screen().contains("上传成绩")); // no earlier hint
            idle(100);
            assertTrue(screen(), screen().contains(after[i]) && !screen().contains("ui_pk_concluded")
                && screen().contains("上传成绩")); // this match's upload
        }
        // The two pending matches add a win (450 against 400) and a loss (40 against 100), so the
        // streak ends at 0 and the best streak stays 2.
        assertEquals("5 3 2 0 2 40", record());
    }

    /** Times, wins, losses, streak, best streak, experience. */
    private static String record()
    {
        return m_pkTimes + " " + m_pkWinTimes + " " + m_pkLoseTimes + " " + m_pkCurrentWinningStreakTimes + " "
            + m_pkHighestWinningStreakTimes + " " + m_pkExperience;
    }
}
