package com.solbelor.ninjarush;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.view.EngineView;
import com.solbelor.ninjarush.achievement.AchievementManager;
import com.solbelor.ninjarush.data.GameData;
import com.solbelor.ninjarush.game.GameGlobalControl;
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

/**
 * Starts both stand-in servers and NinjaRushActivity from the manifest, as a player's launch does.
 * Statics of the game live on between tests in one JVM, so they are set back first.
 */
public abstract class GameTestBase
{
    protected StandInGameServer gameServer;
    protected StandInAdServer adServer;
    protected NinjaRushActivity activity;
    protected Scene2D scene;
    private String _oldSession;

    @Before
    public void launch() throws Exception
    {
        GameData.GameMode = 2;
        GameData.totalRunMeter = GameData.m_pkUserRunMeter = GameData.m_pkUserCurrentMeter = 0;
        GameData.m_pkTimes = GameData.m_pkWinTimes = GameData.m_pkLoseTimes = 0;
        GameData.m_pkCurrentWinningStreakTimes = GameData.m_pkHighestWinningStreakTimes = 0;
        GameData.m_pkExperience = 0;
        AchievementManager.isInit = false;
        AchievementManager.historyBestScore = 0;
        AchievementManager.finishCount = 0;
        TutorialMode.curStep = 0;
        GameGlobalControl.status = -1;
        _oldSession = MDS_Login.getInstance().getSessionID();
        gameServer = StandInGameServer.start();
        adServer = StandInAdServer.start();
        activity = Robolectric.buildActivity(NinjaRushActivity.class).setup().get();
        scene = activity.getScene();
    }

    @After
    public void stopServers()
    {
        adServer.stop();
        gameServer.stop();
    }

    protected void frames(int n)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(EngineView.FRAME_MILLIS * n));
    }

    protected String screen()
    {
        return scene.describe();
    }

    /** Runs frames until the start menu is up. */
    protected void startMenu()
    {
        for (int i = 0; i < 20 && GameGlobalControl.status != GameGlobalControl.START_MENU; i++)
        {
            frames(1);
        }
        assertTrue(screen().contains("sprite ui_start"));
    }

    /** Waits (real time, running the main looper's due work) for this launch's login to the stand-in. */
    protected void waitForLogin() throws InterruptedException
    {
        waitFor("login", () -> MDS_Login.getInstance().isLoginSucceed()
            && !MDS_Login.getInstance().getSessionID().equals(_oldSession));
    }

    protected void waitFor(String what, BooleanSupplier condition) throws InterruptedException
    {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether line appears on the screen within n frames. */
    protected boolean seenWithin(int n, String line)
    {
        for (int i = 0; i < n; i++)
        {
            frames(1);
            if (screen().contains(line))
            {
                return true;
            }
        }
        return false;
    }

    /** Touches the scene at the centre of the shown sprite of that region, as a player's tap. */
    protected void tapOn(String region)
    {
        String s = screen();
        int at = s.indexOf("sprite " + region + " @");
        assertTrue(region + " not shown in\n" + s, at >= 0);
        String[] xy = s.substring(s.indexOf('@', at) + 1, s.indexOf('\n', at)).split(",");
        scene.touch(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
    }
}
