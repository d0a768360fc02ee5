/*
 * Runs the ad hosts inside the game activity launched by GameTestBase. StandInAdServer answers the
 * ad, config, impression and click hosts and records each request, so tests check request counts
 * as well as views. launch() can swap the offline config asset for a single section before the
 * base launch, and start() makes the network hold requests for app "slow" 4 s. Tests cover banner
 * fallback, hiding and flip refresh, a hung request, the game-over interstitial, the download and
 * install flow, the launch splash, and a config with no usable ration.
 */
package com.telbevia.game.ninjarushpk.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;

import billingSDK.billingDemo.SmsPayFactory;

import com.solbelor.ninjarush.GameTestBase;
import com.solbelor.ninjarush.game.GameGlobalControl;
import com.telbevia.game.ninjarushpk.anim.FlipAnimation;
import com.telbevia.game.ninjarushpk.controller.NinjarushpkCore;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigCenter;
import com.telbevia.game.ninjarushpk.controller.service.UpdateService;
import com.telbevia.game.ninjarushpk.mriad.controller.NinjarushpkUtilityController;
import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;
import com.telbevia.game.ninjarushpk.splash.NinjarushpkSplashCore;
import com.telbevia.game.ninjarushpk.standin.StandInAdServer;
import com.telbevia.game.ninjarushpk.util.NinjarushpkUtilTool;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ad hosts as NinjaRushActivity and GameGlobalControl start them, against the stand-in ad
 * server holding the offline config asset (API ration first, the stand-in network's next).
 */
@RunWith(RobolectricTestRunner.class)
public class AdHostingTest extends GameTestBase {
	@Rule
	public TestName name = new TestName();

	@Override
	@Before
	public void launch() throws Exception {
		NinjarushpkConfigCenter.ramConfig.clear();
		// The test name picks the config: tests starting with noUsableRation or hungRequest get
		// their own section, and all others keep the default asset.
		String section = name.getMethodName().startsWith("noUsableRation")
				// only a ration of a type no adapter serves
				? "{'extra':{'timestamp':'9'},'rations':[{'nid':'none','type':9999}]}"
				// no extra; the first ration gives up after 1.5 s, the next restores the default 15 s
				: name.getMethodName().startsWith("hungRequest")
						? "{'rations':[{'nid':'slow','type':81,'key':'{\\'APPID-1\\':\\'slow\\'}','timeOut':1500},"
								+ "{'nid':'next','type':82,'key':'{\\'APPID-1\\':\\'next\\'}','timeOut':15000}]}"
						: null;
		if (section != null) {
			File dir = Files.createTempDirectory("adconfig").toFile();
			// Writes the same section under all four keys, banner and fullscreen in English and
			// Chinese, then turns the single quotes into JSON double quotes.
			Files.writeString(new File(dir, "ninjarushpk.config").toPath(),
					"{'banner_en':S,'banner_cn':S,'fullscreen_en':S,'fullscreen_cn':S}".replace("S", section).replace('\'', '"'));
			// Set before super.launch() so the ad hosts started during launch read this asset.
			StandInAdServer.assetsDir = dir;
		}
		super.launch();
	}

	@Override
	protected void start() {
		// Set before the base start so the first banner request for app "slow" is already delayed.
		adServer.delayNetwork("slow", 4000);
		super.start();
	}

	@After
	public void backToDefaults() {
		// assetsDir and the ads switch are static, so both are restored to keep one test's setup
		// from reaching the next.
		StandInAdServer.assetsDir = new File("assets");
		SmsPayFactory.setEnableMogoAdsForTest(true);
		activity.finish();
	}

	/**
	 * Depth-first search, the root included, that returns the first view of the type or null.
	 */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Sends a down and an up at (5,5) with equal times, for views that act only on a completed
	 * tap.
	 */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/**
	 * Counts recorded requests that start with prefix and contain part, for example impressions
	 * for one nid.
	 */
	int count(String prefix, String part) {
		return (int) adServer.requests(prefix).stream().filter(u -> u.contains(part)).count();
	}

	@Test
	public void bannerFallsBackToTheNextRationFlipsAndCounts() throws Exception {
		NinjarushpkCore banner = find(activity.getWindow().getDecorView(), NinjarushpkCore.class);
		waitFor("banner ad", () -> banner.getChildCount() == 1);
		// the API ration came first; the server has no API ad, so the network's banner is shown
		assertEquals(1, adServer.requests("api.adsmogo.net/ad.mh").size());
		waitFor("impression", () -> count("imp.adsmogo.net/exmet.ashx", "nid=en-standin-banner") >= 1);

		startMenu();
		GameGlobalControl.restartRegularGame();
		frames(1);
		// A regular run hides the banner.
		assertEquals(View.GONE, banner.getVisibility());
		// Advances the main looper by one refresh period; the short sleep lets any request reach
		// the server before it is counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(NinjarushpkCore.REFRESH_SECONDS));
		Thread.sleep(300);
		assertEquals(1, adServer.requests("api.adsmogo.net/ad.mh").size()); // hidden: no new ad asked for
		GameGlobalControl.GameOver();
		frames(1);
		// Game over shows the banner again.
		assertEquals(View.VISIBLE, banner.getVisibility());

		ShadowChoreographer.setPaused(true); // the flip's frames come only as the clock moves
		// With the banner visible, this refresh asks for a second API ad, and the fallback banner
		// is added as a second child.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(NinjarushpkCore.REFRESH_SECONDS));
		waitFor("next ad", () -> banner.getChildCount() == 2);
		assertEquals(2, adServer.requests("api.adsmogo.net/ad.mh").size());
		Animation flip = shadowOf(banner).getAnimations().get(0);
		View next = banner.getChildAt(1);
		assertTrue(flip instanceof FlipAnimation && next.getVisibility() == View.INVISIBLE); // the old ad turns away first
		// Steps the clock 10 ms at a time, at most 300 times (3 s), until the old ad is removed.
		for (int i = 0; i < 300 && banner.getChildCount() == 2; i++)
			idle(10);
		assertFalse(flip.hasEnded()); // the new ad takes its place part way through
		assertTrue(banner.getChildAt(0) == next && next.getVisibility() == View.VISIBLE);

		// A tap on the core must count one click for the banner ration.
		tap(banner);
		waitFor("click", () -> count("imp.adsmogo.net/exclick.ashx", "nid=en-standin-banner") == 1);
	}

	@Test
	public void hungRequestHoldsUpNoOtherAfterItsTimeout() throws Exception {
		NinjarushpkCore banner = find(activity.getWindow().getDecorView(), NinjarushpkCore.class);
		// The hung ration's network is asked once, with adtype 2.
		waitFor("hung request", () -> count(StandInAdServer.NETWORK_HOST + "/banner?app=slow", "adtype=2") == 1);
		long asked = System.currentTimeMillis();
		// With the first ration's 1500 ms timeOut, the next ration is tried and its ad added
		// before 3.5 s.
		waitFor("next ration's ad", () -> banner.getChildCount() == 1);
		assertTrue(System.currentTimeMillis() - asked < 3500); // the hung one answers after 4 s
		// One impression is counted for the ration that was shown.
		waitFor("impression", () -> count("imp.adsmogo.net/exmet.ashx", "nid=next") == 1);
	}

	@Test
	public void interstitialAtGameOverOnlyWithAdsShowsCountsClosesAndReloads() throws Exception {
		startMenu();
		// With ads switched off, game over must fetch no interstitial config (adtype 128).
		SmsPayFactory.setEnableMogoAdsForTest(false);
		GameGlobalControl.restartRegularGame();
		GameGlobalControl.GameOver();
		GameGlobalControl.GameOverImSure();
		frames(2);
		// The sleep lets any stray config request land before the zero count is checked.
		Thread.sleep(300);
		assertEquals(0, count("cfg.adsmogo.net/config.ashx", "adtype=128"));

		SmsPayFactory.setEnableMogoAdsForTest(true);
		GameGlobalControl.restartRegularGame();
		GameGlobalControl.GameOver();
		GameGlobalControl.GameOverImSure();
		View content = activity.findViewById(android.R.id.content);
		// With ads on, game over loads the interstitial and shows it as a web view inside the
		// content view.
		waitFor("interstitial", () -> find(content, NinjarushpkRMWebView.class) != null);
		NinjarushpkRMWebView ad = find(content, NinjarushpkRMWebView.class);
		waitFor("show counted", () -> count("imp.adsmogo.net/exmet.ashx", "nid=en-standin-full") == 1);

		tap(ad);
		waitFor("click counted", () -> count("imp.adsmogo.net/exclick.ashx", "nid=en-standin-full") == 1);

		// The close button is the Button found under the web view's parent.
		find((View) ad.getParent(), Button.class).performClick();
		frames(1);
		assertNull(find(content, NinjarushpkRMWebView.class));
		// the close listener loads the next ad, which waits for the next game over
		waitFor("next ad", () -> adServer.requests(StandInAdServer.NETWORK_HOST + "/interstitial").size() == 2);
		// After two more frames there is still no ad and the game is in END_MENU.
		frames(2);
		assertNull(find(content, NinjarushpkRMWebView.class));
		assertEquals(GameGlobalControl.END_MENU, GameGlobalControl.status);
	}

	/** Runs UpdateService with the intent next started for it, or with that one given the installer's status. */
	private void runUpdateService(Intent status, int code) {
		// With no status intent given, takes the next service intent the app started; otherwise
		// copies the status intent and adds the installer status code.
		Intent intent = status == null ? shadowOf(activity.getApplication()).getNextStartedService()
				: new Intent(status).putExtra(PackageInstaller.EXTRA_STATUS, code);
		// Builds the service and delivers the intent to onStartCommand.
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void interstitialPageDownloadsInstallsAndOpensTheOfferedApp() throws Exception {
		List<String> asked = new CopyOnWriteArrayList<>();
		// A local HTTP server on a free port serves game.apk with body "APK", 404 for missing.apk
		// and an empty 200 for every other path. It records each path asked for.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			asked.add(x.getRequestURI().getPath());
			byte[] body = x.getRequestURI().getPath().equals("/game.apk") ? "APK".getBytes() : new byte[0];
			// A length of -1 tells HttpServer the response has no body.
			x.sendResponseHeaders(x.getRequestURI().getPath().equals("/missing.apk") ? 404 : 200, body.length == 0 ? -1 : body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		server.start();
		String at = "http://127.0.0.1:" + server.getAddress().getPort();
		startMenu();
		GameGlobalControl.restartRegularGame();
		GameGlobalControl.GameOver();
		GameGlobalControl.GameOverImSure();
		View content = activity.findViewById(android.R.id.content);
		waitFor("interstitial", () -> find(content, NinjarushpkRMWebView.class) != null);
		NinjarushpkUtilityController page = (NinjarushpkUtilityController) shadowOf(find(content, NinjarushpkRMWebView.class))
				.getJavascriptInterface("ADSMOGOUtilityControllerBridge");
		ShadowApplication app = shadowOf(activity.getApplication());
		PackageInstaller installer = activity.getPackageManager().getPackageInstaller();

		// Arguments are the package name, the APK URL, then the download, install and run report
		// URLs, as the recorded paths show.
		page.monitorDownloadInstallRun("com.x.game", at + "/game.apk", at + "/durl", at + "/iurl", at + "/rurl");
		// This first service run downloads the APK into files/download, reports /durl, and opens
		// an installer session whose status intent is started back at the service.
		runUpdateService(null, 0);
		Intent[] status = new Intent[1];
		waitFor("installer session", () -> (status[0] = app.peekNextStartedService()) != null);
		assertEquals("APK", Files.readString(new File(activity.getFilesDir(), "download/game.apk").toPath()));
		assertEquals("[/game.apk, /durl]", asked.toString());
		assertEquals(1, installer.getAllSessions().size());
		runUpdateService(null, 0); // Robolectric's bare status at commit: no success

		Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
		// Pending user action starts the confirm intent carried in EXTRA_INTENT.
		runUpdateService(new Intent(status[0]).putExtra(Intent.EXTRA_INTENT, confirm), PackageInstaller.STATUS_PENDING_USER_ACTION);
		assertEquals(confirm.getAction(), app.getNextStartedActivity().getAction());
		// A failure status adds no report and starts no activity.
		runUpdateService(status[0], PackageInstaller.STATUS_FAILURE);
		Thread.sleep(300);
		assertEquals(2, asked.size());
		assertNull(app.getNextStartedActivity());

		ComponentName main = new ComponentName("com.x.game", "com.x.game.Main");
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		// Success for a package with a launcher activity reports /iurl and /rurl, then launches
		// that activity.
		runUpdateService(new Intent(status[0]).putExtra(PackageInstaller.EXTRA_PACKAGE_NAME, "com.x.game"), PackageInstaller.STATUS_SUCCESS);
		waitFor("run reported", () -> asked.size() == 4);
		assertEquals("[/game.apk, /durl, /iurl, /rurl]", asked.toString());
		assertEquals(main, app.getNextStartedActivity().getComponent());

		// a download ad of the SDK's own: the APK comes from "mogo_link", not from the report address
		NinjarushpkUtilTool.startDownload(1, at + "/game.apk", "Game", activity, "com.x.game", at + "/iurl", at + "/rurl", at + "/durl");
		// This opens a second installer session, fetches the APK again and reports /durl.
		runUpdateService(null, 0);
		waitFor("second session", () -> app.getNextStartedService() != null);
		assertEquals(2, installer.getAllSessions().size());
		assertEquals("[/game.apk, /durl]", asked.subList(4, 6).toString());

		// For a 404, the path is recorded, but no file is kept and no new session opens, so there
		// are still two.
		page.monitorDownloadInstallRun("com.x.game", at + "/missing.apk", at + "/durl", at + "/iurl", at + "/rurl");
		runUpdateService(null, 0);
		waitFor("404", () -> asked.size() == 7);
		// The pause before stopping lets any follow-up request show up in the count of 7.
		Thread.sleep(300);
		server.stop(0);
		assertEquals(7, asked.size());
		assertFalse(new File(activity.getFilesDir(), "download/missing.apk").exists());
		assertEquals(2, installer.getAllSessions().size());
	}

	@Test
	public void launchSplashCountsEachLoadShowsTheAdAndCloses() throws Exception {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The splash container is the content view's last child.
		ViewGroup splash = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		waitFor("splash ad", () -> splash.getChildCount() == 1);
		// the API ration serves no splash, so the next one was loaded; each load is counted
		assertEquals(1, count("req.adsmogo.net/exrequest.ashx", "nid=en-api"));
		assertEquals(1, count("req.adsmogo.net/exrequest.ashx", "nid=en-standin-banner"));
		// The network's banner endpoint is asked with adtype=32, the splash type.
		assertEquals(1, count(StandInAdServer.NETWORK_HOST + "/banner", "adtype=32"));
		// Two impressions for the same nid: one from the banner host and one from the splash.
		waitFor("banner and splash impressions", () -> count("imp.adsmogo.net/exmet.ashx", "nid=en-standin-banner") == 2);
		tap(splash);
		waitFor("splash click", () -> count("imp.adsmogo.net/exclick.ashx", "nid=en-standin-banner") == 1);

		// Running the main looper for the splash's show time removes the splash container.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(NinjarushpkSplashCore.SHOW_MILLIS));
		assertNull(splash.getParent());
		startMenu();
	}

	@Test
	public void noUsableRationLeavesTheGameRunningWithNoAd() throws Exception {
		ViewGroup content = activity.findViewById(android.R.id.content);
		View splash = content.getChildAt(content.getChildCount() - 1);
		// With only a type-9999 ration, the splash closes without showing an ad.
		waitFor("splash closed", () -> splash.getParent() == null);
		// The unusable ration is still counted as requested once.
		assertEquals(1, adServer.requests("req.adsmogo.net/exrequest.ashx?appid=ninjarushpk&nid=none").size());
		assertEquals(0, find(content, NinjarushpkCore.class).getChildCount());

		startMenu();
		GameGlobalControl.restartRegularGame();
		GameGlobalControl.GameOver();
		GameGlobalControl.GameOverImSure();
		// Game over still fetches the interstitial config, but no ad view appears and the game
		// stays in END_MENU.
		waitFor("interstitial config", () -> !adServer.requests("cfg.adsmogo.net/config.ashx?appid=ninjarushpk&adtype=128").isEmpty());
		Thread.sleep(300);
		frames(2);
		assertNull(find(content, NinjarushpkRMWebView.class));
		assertEquals(GameGlobalControl.END_MENU, GameGlobalControl.status);
		// A new run starts normally.
		GameGlobalControl.restartRegularGame();
		assertEquals(GameGlobalControl.GAME, GameGlobalControl.status);
	}
}
