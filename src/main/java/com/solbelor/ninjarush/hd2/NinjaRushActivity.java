/*
 * The main activity. It stores itself in Game.context, logs in through MDS_Login, and puts the
 * engine view in a FrameLayout with an ad banner on top. It then sets up interstitial and splash
 * ads. loadGame is passed to EngineView as its GL10 callback. It does a short resource load and
 * shows the loading page, then queues the full load, achievement setup and Game.build, and ends by
 * setting status to START_MENU. The static banner helpers read or change the banner's visibility.
 */
package com.solbelor.ninjarush.hd2;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.view.EngineView;
import com.solbelor.ninjarush.achievement.AchievementManager;
import com.solbelor.ninjarush.game.Game;
import com.solbelor.ninjarush.game.GameGlobalControl;
import com.solbelor.ninjarush.game.LoadingPage;
import com.solbelor.ninjarush.resources.ResourceManager;
import com.telbevia.game.ninjarushpk.controller.NinjarushpkCore;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkInterstitialManager;
import com.telbevia.game.ninjarushpk.splash.NinjarushpkSplashCore;
import com.telbevia.game.server.MDS_Login;

import javax.microedition.khronos.opengles.GL10;

public class NinjaRushActivity extends Activity
{
    public static final String ADS_APPID = "ninjarushpk";

    private static NinjarushpkCore _banner;

    private EngineView _engineView;
    private Scene2D _scene;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Set first because static code such as showAdsBanner and Menu's achievement button
        // reaches the activity through Game.context.
        Game.context = this;
        MDS_Login.getInstance().login(this);

        _scene = new Scene2D();
        _engineView = new EngineView(this, _scene, this::loadGame);
        FrameLayout layout = new FrameLayout(this);
        layout.addView(_engineView);
        _banner = new NinjarushpkCore(this, ADS_APPID);
        // The engine view uses the FrameLayout default of filling the frame; the banner wraps its
        // content and is pinned to the top centre over it.
        layout.addView(_banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        setContentView(layout);

        NinjarushpkInterstitialManager.init(this, ADS_APPID);
        new NinjarushpkSplashCore(this, ADS_APPID);
    }

    /** The loading page goes up at once; the rest loads on the engine's next frame. */
    private void loadGame(GL10 gl)
    {
        ResourceManager.shortload(gl, this);
        LoadingPage loadingPage = new LoadingPage(_scene, this);
        // Order matters: Game.build uses textures from ResourceManager.load, and the status
        // becomes START_MENU only after the game exists and the loading page is removed.
        _engineView.queueEvent(() ->
        {
            ResourceManager.load(this);
            AchievementManager.init(this);
            Game.build(_scene);
            loadingPage.removeLoadingPage();
            GameGlobalControl.status = GameGlobalControl.START_MENU;
        });
    }

    public Scene2D getScene()
    {
        return _scene;
    }

    public static void showAdsBanner(final boolean show)
    {
        // View changes must happen on the UI thread, and callers need not be on it, so the change
        // is posted with runOnUiThread.
        Game.context.runOnUiThread(() -> _banner.setVisibility(show ? View.VISIBLE : View.GONE));
    }

    public static boolean isAdsBannerShown()
    {
        // Both GONE and INVISIBLE count as not shown; this needs onCreate to have created _banner.
        return _banner.getVisibility() == View.VISIBLE;
    }
}
