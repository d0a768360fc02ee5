/*
 * Holds the game's scene objects in static fields, and build(scene) creates them once. The
 * resources must already be loaded, because textures come from ResourceManager. The gaming node
 * gets the environment, ninja, dart and tutorial. The UI, menu, resurgence panel, PK view and PK
 * result each get their own scene node, and build hides the gaming, tutorial, resurgence and PK
 * nodes. Last, gamingUi is handed to AchievementManager as the achievement listener.
 */
package com.solbelor.ninjarush.game;

import android.app.Activity;

import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.ninjarush.achievement.AchievementManager;
import com.solbelor.ninjarush.game.ui.GamingUi;
import com.solbelor.ninjarush.game.ui.Menu;
import com.solbelor.ninjarush.game.ui.PKResultView;
import com.solbelor.ninjarush.game.ui.PKView;
import com.solbelor.ninjarush.resources.ResourceManager;

public class Game
{
    public static Activity context;

    public static GameNode2D gamingNode;
    public static Environment environment;
    public static Ninja ninja;
    public static Dart dart;
    public static TutorialMode tutorialMode;
    public static GamingUi gamingUi;
    public static Menu menu;
    public static GameNode2D m_resurgenceNode;
    public static GameNode2D m_pkNode;
    public static PKView m_pkView;
    public static GameNode2D m_pkResultNode;
    public static PKResultView m_pkResultView;

    public static void build(Scene2D scene)
    {
        gamingNode = scene.createNode();
        environment = new Environment(gamingNode);
        ninja = new Ninja(gamingNode);
        dart = new Dart(gamingNode);
        gamingUi = new GamingUi(scene.createNode());
        tutorialMode = new TutorialMode(gamingNode);
        // The tutorial node starts hidden even though it lives inside the gaming node, which is
        // hidden on the next line.
        tutorialMode._tutorialNode2d.setVisible(false);
        gamingNode.setVisible(false);

        menu = new Menu(scene);

        m_resurgenceNode = scene.createNode();
        Sprite2D panel = new Sprite2D(ResourceManager.textureMap.get("ui_blank"));
        m_resurgenceNode.addChild(panel);
        panel.moveTo(427, 240);
        // The give-up button hides its panel before calling GameOverImSure, so the panel does not
        // stay over the next screen.
        Menu.addButton(m_resurgenceNode, "ui_giveup", 427, 200, (x, y) ->
        {
            m_resurgenceNode.setVisible(false);
            GameGlobalControl.GameOverImSure();
        });
        m_resurgenceNode.setVisible(false);

        m_pkNode = scene.createNode();
        m_pkView = new PKView(m_pkNode);
        m_pkNode.setVisible(false);
        m_pkResultNode = scene.createNode();
        m_pkResultView = new PKResultView(m_pkResultNode);
        m_pkResultNode.setVisible(false);

        // GamingUi's onAchievementFinished shows the award banner, so this makes finished
        // achievements visible during a run.
        AchievementManager.setAchievementListener(gamingUi);
    }
}
