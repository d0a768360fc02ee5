/*
 * Static game-flow control: it ends a run, confirms the end, and restarts play in one of three
 * modes. The current screen is recorded in status and the mode in GameData.GameMode, where the
 * restart methods set 1 for tutorial, 2 for regular and 3 for PK. Every method works on shared
 * static objects in Game and ResourceManager. GameOver only pauses the run and offers resurgence;
 * GameOverImSure is the step that saves achievements and shows an end screen.
 */
package com.solbelor.ninjarush.game;

import billingSDK.billingDemo.SmsPayFactory;

import com.solbelor.ninjarush.achievement.AchievementManager;
import com.solbelor.ninjarush.data.GameData;
import com.solbelor.ninjarush.hd2.NinjaRushActivity;
import com.solbelor.ninjarush.resources.ResourceManager;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkInterstitialManager;

public class GameGlobalControl
{
    public static boolean isNetworkOn = true;
    /**
     * Holds one of the screen constants below, or -1 until a flow method first sets it.
     */
    public static int status = -1;
    public static final int START_MENU = 1, GAME = 2, PAUSE = 3,
            END_MENU = 4;

    /**
     * Pauses the gaming node without hiding it and shows the resurgence node. The ad banner is
     * shown through runOnUiThread because Android views may only be changed on the UI thread.
     */
    public static void GameOver()
    {
        stopAllBackgroundMusics();
        ResourceManager.soundsMap.get("dead").play();
        Game.m_resurgenceNode.setVisible(true);
        Game.gamingNode.pause();
        Game.gamingUi.gameUiManager.setVisible(false);
        Game.context.runOnUiThread(new Runnable()
        {
            public void run()
            {
                NinjaRushActivity.showAdsBanner(true);
            }
        });
    }

    public static void GameOverImSure()
    {
        // PK runs end on the PK result view; other modes end on the over menu after setDistance.
        // Both branches persist achievements first and leave status at END_MENU.
        if (GameData.GameMode == 3) // PK mode
        {
            // Save all Achievement Values.
            AchievementManager.persistAchievement(Game.context);

            Game.gamingNode.setVisible(false);
            Game.gamingUi.gameUiManager.setVisible(false);
            Game.m_pkResultView.showPKResult();
            GameGlobalControl.status = GameGlobalControl.END_MENU;
        }
        else
        {
            AchievementManager.persistAchievement(Game.context);
            Game.gamingNode.setVisible(false);
            Game.gamingUi.gameUiManager.setVisible(false);
            Game.menu.setDistance();
            Game.menu.overMenuNode.setVisible(true);
            GameGlobalControl.status = GameGlobalControl.END_MENU;
        }
        
        // An interstitial follows only when the billing factory enables it, in any mode.
        if(SmsPayFactory.getEnableMogoAds()){
        	NinjarushpkInterstitialManager.shareInstance().defaultInterstitialShow(true);
        }
    }

    /**
     * Each track is looked up by key; if a key is missing the map returns null and the pause call
     * throws.
     */
    public static void stopAllBackgroundMusics()
    {
        ResourceManager.musicsMap.get("wind").pause();
        ResourceManager.musicsMap.get("bg").pause();
        ResourceManager.musicsMap.get("run").pause();
    }

    /**
     * Each restart resumes the gaming node, clears the ninja, dart, ground and background, resets
     * GameData, sets status to GAME and hides the banner. This one also resets the regular UI and
     * starts the bg track.
     */
    public static void restartRegularGame()
    {
        GameData.GameMode = 2;
        Game.gamingNode.resume();
        Game.ninja.clearForRestart();
        Game.dart.clearOnRestart();
        Game.environment.ground.cleanForRestart();
        Game.environment.clearBackgroundOnRestart();
        Game.gamingNode.setVisible(true);

        Game.gamingUi.clearForRegularRestart();
        GameData.cleanForRestart();

        GameGlobalControl.status = GameGlobalControl.GAME;
        ResourceManager.musicsMap.get("bg").play();
        Game.context.runOnUiThread(new Runnable()
        {
            public void run()
            {
                NinjaRushActivity.showAdsBanner(false);
            }
        });
    }

    /**
     * Unlike the other restarts, this one starts the tutorial steps first, shows the game UI,
     * hides awards and does not start the bg track.
     */
    public static void restartTutorialMode()
    {
        Game.tutorialMode.enterFirstStep();
        GameData.GameMode = 1;
        Game.gamingNode.setVisible(true);

        Game.gamingUi.gameUiManager.setVisible(true);
        Game.gamingUi.hideAwards();

        Game.gamingNode.resume();
        Game.ninja.clearForRestart();
        Game.dart.clearOnRestart();
        Game.environment.ground.cleanForRestart();
        Game.environment.clearBackgroundOnRestart();

        GameData.cleanForRestart();
        GameGlobalControl.status = GameGlobalControl.GAME;

        Game.context.runOnUiThread(new Runnable()
        {
            public void run()
            {
                NinjaRushActivity.showAdsBanner(false);
            }
        });
    }

    /**
     * Resets the PK UI and hides the tutorial node in case it was left visible.
     */
    public static void restartPKMode()
    {
        GameData.GameMode = 3;
        Game.gamingNode.resume();
        Game.ninja.clearForRestart();
        Game.dart.clearOnRestart();
        Game.environment.ground.cleanForRestart();
        Game.environment.clearBackgroundOnRestart();
        Game.gamingNode.setVisible(true);
        Game.gamingUi.clearForPKRestart();
        GameData.cleanForRestart();
        GameGlobalControl.status = GameGlobalControl.GAME;

        Game.tutorialMode._tutorialNode2d.setVisible(false);
        ResourceManager.musicsMap.get("bg").play();
        Game.context.runOnUiThread(new Runnable()
        {
            public void run()
            {
                NinjaRushActivity.showAdsBanner(false);
            }
        });
    }
}
