/*
 * Base class for the Robolectric game tests. Before each test it resets the game's statics, notes
 * the session id, starts local game and ad servers and launches NinjaRushActivity; after each test
 * it finishes the activity and stops the servers. The helpers advance the main looper by
 * milliseconds or by engine frames, read the scene's text description, tap sprites at the
 * coordinates in that text, and poll conditions that network threads change.
 */
package com.solbelor.ninjarush;

import static com.solbelor.ninjarush.data.GameData.*;
import static com.solbelor.ninjarush.game.GameGlobalControl.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solbelor.glengine3d.engine.view.EngineView;
import com.solbelor.ninjarush.achievement.AchievementManager;
import com.solbelor.ninjarush.game.TutorialMode;
import com.solbelor.ninjarush.hd2.NinjaRushActivity;
import com.telbevia.game.ninjarushpk.standin.StandInAdServer;
import com.telbevia.game.server.MDS_Login;
import com.telbevia.game.server.standin.StandInGameServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** NinjaRushActivity from the manifest with both stand-in servers; the statics set back first. */
public abstract class GameTestBase
{
    protected StandInGameServer gameServer;
    protected StandInAdServer adServer;
    protected NinjaRushActivity activity;
    private String _oldSession;

    @Before
    public void launch() throws Exception
    {
        clearStatics();
        // The id is noted before launch so that waitForLogin can tell a new login from one left by
        // an earlier test, because the MDS_Login singleton outlives activities.
        _oldSession = MDS_Login.getInstance().getSessionID();
        gameServer = StandInGameServer.start();
        adServer = StandInAdServer.start();
        start();
    }

    /** The game's statics as a new process has them. */
    protected void clearStatics()
    {
        GameMode = 2;
        // A single chained assignment sets every counter to zero; a new static must be added here
        // or it carries over between tests.
        totalRunMeter = m_pkUserRunMeter = m_pkUserCurrentMeter = m_pkTimes = m_pkWinTimes = m_pkLoseTimes
            = m_pkCurrentWinningStreakTimes = m_pkHighestWinningStreakTimes = m_pkExperience
            = AchievementManager.historyBestScore = AchievementManager.finishCount = TutorialMode.curStep = 0;
        AchievementManager.isInit = false;
        status = -1;
    }

    protected void start()
    {
        activity = Robolectric.buildActivity(NinjaRushActivity.class).setup().get();
    }

    /** Finished, so the splash's check (a real timer, 3 s after launch) does not reach the next test. */
    @After
    public void stop()
    {
        activity.finish();
        // Running the due main-looper tasks lets the finish complete before the servers stop.
        idle(0);
        adServer.stop();
        gameServer.stop();
    }

    protected void idle(long millis)
    {
        // Under Robolectric the main looper's clock moves forward by the given time and runs every
        // task that becomes due; idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected void frames(int n)
    {
        idle(EngineView.FRAME_MILLIS * n);
    }

    protected String screen()
    {
        return activity.getScene().describe();
    }

    protected void startMenu()
    {
        for (int i = 0; i < 20 && status != START_MENU; i++)
        {
            frames(1);
        }
        assertTrue(screen().contains("sprite ui_start"));
    }

    protected void waitForLogin() throws InterruptedException
    {
        waitFor("login", () -> MDS_Login.getInstance().isLoginSucceed()
            && !MDS_Login.getInstance().getSessionID().equals(_oldSession));
        _oldSession = MDS_Login.getInstance().getSessionID();
    }

    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException
    {
        // Wall-clock time is used because network replies come from real threads, which the looper
        // clock does not drive; the limit is 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Each pass sleeps briefly and then runs the main-looper tasks, so callbacks queued by
            // network threads get handled.
            idle(0);
        }
    }

    protected boolean seenWithin(int frames, String line)
    {
        for (int i = 0; i < frames; i++)
        {
            frames(1);
            if (screen().contains(line))
            {
                return true;
            }
        }
        return false;
    }

    /** A tap on the centre of the shown sprite of that region. */
    protected void tapOn(String region)
    {
        String s = screen();
        int at = s.indexOf("sprite " + region + " @");
        assertTrue(region + " not shown in\n" + s, at >= 0);
        // A scene line such as "sprite ui_start @120.0,340.0" gives x 120 and y 340, taken from
        // the text between '@' and the end of the line.
        String[] xy = s.substring(s.indexOf('@', at) + 1, s.indexOf('\n', at)).split(",");
        activity.getScene().touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
    }
}
