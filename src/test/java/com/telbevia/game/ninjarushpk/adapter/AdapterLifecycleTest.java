/*
 * Exercises the interstitial and banner adapter base classes without a real ad network. A core
 * subclass and this test, acting as core listener and close listener, record every callback into
 * one shared event list, so each test can assert the exact order and count of reports. The
 * Interstitial subclass leaves request, show and cache clearing empty, so only the base-class
 * bookkeeping runs.
 */
package com.telbevia.game.ninjarushpk.adapter;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;

import com.telbevia.game.ninjarushpk.controller.listener.NinjarushpkCoreListener;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkInterstitialCloseedListener;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkInterstitialCore;
import com.telbevia.game.ninjarushpk.model.obj.Ration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdapterLifecycleTest implements NinjarushpkCoreListener, NinjarushpkInterstitialCloseedListener {
	/**
	 * A thread-safe list, because the timeout test's failure is recorded while the test thread
	 * sleeps. toString gives the bracketed, comma-separated text the assertions compare.
	 */
	private final List<String> events = new CopyOnWriteArrayList<String>();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * Turns close-button presses, stale notices and show and click counts into events. Returning
	 * true lets the first test read that value back through the adapter.
	 */
	private final NinjarushpkInterstitialCore core = new NinjarushpkInterstitialCore(activity, "life") {
		public boolean onClickCloseButton() {
			events.add("close button");
			return true;
		}

		public void notifyStaleDated(String content) {
			events.add("stale " + content);
		}

		public void countClick(Ration ration) {
			events.add("click " + ration.name);
		}

		public void countShow(Ration ration) {
			events.add("show " + ration.name);
		}
	};

	public void requestAdSuccess(ViewGroup view, int type) {
		events.add("success " + type);
	}

	/**
	 * The sized success callback records nothing, so only the two-argument form appears in the
	 * events.
	 */
	public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
	}

	public void requestAdFail(ViewGroup view) {
		events.add("fail");
	}

	public void onInterstitialCloseed() {
		events.add("closed by user");
	}

	public void onInterstitialAutomaticClosingCloseed() {
		events.add("closed itself");
	}

	public void onInterstitialEnd() {
		events.add("end");
	}

	/**
	 * Every ration gets type 81, which comes back as "success 81". The key is JSON text that the
	 * adapter reads its APPID values from, and timeOut is its request time limit in ms.
	 */
	private static Ration ration(String name, String key, int timeOut) {
		Ration ration = new Ration();
		ration.type = 81;
		ration.name = name;
		ration.key = key;
		ration.timeOut = timeOut;
		return ration;
	}

	private class Interstitial extends NinjarushpkInterstitialCustomEventPlatformAdapter {
		Interstitial(String name, String key, int timeOut) {
			super(core, ration(name, key, timeOut));
			// The same core is passed to the constructor and set again, and this test is
			// registered for both listener roles, so all reports land in events.
			setNinjarushpkInterstitialCore(core);
			setNinjarushpkCoreListener(AdapterLifecycleTest.this);
			setNinjarushpkInterstitialCloseedListener(AdapterLifecycleTest.this);
		}

		public void startRequestInterstitialAd() {
		}

		public void startShowInterstitialAd() {
		}

		public void onFinishClearCache() {
		}
	}

	@Test
	public void interstitialLoadsShowsCountsAndCloses() {
		// The key holds APPID-1 and APPID-2, which are read back below as a1 and a2.
		Interstitial ad = new Interstitial("net", "{\"APPID-1\":\"a1\",\"APPID-2\":\"a2\"}", 0);
		ad.handle();
		ad.notifyAdsmogoAdRequestAdSuccess();
		// A request success sets isRequestSucceed, and showing the ad clears it, so one loaded ad
		// is shown once.
		assertTrue(ad.isRequestSucceed());
		ad.showInterstitialAd();
		assertFalse(ad.isRequestSucceed());
		ad.notifyAdsmogoAdShowSuccess();
		// The second show and the second close below are repeats; the expected list holds one show
		// and one "closed by user", so each is reported once.
		ad.notifyAdsmogoAdShowSuccess();
		ad.notifyAdsmogoAdClicked();
		// The adapter's onClickCloseButton reaches the core override, which records "close button"
		// and returns true.
		assertTrue(ad.onClickCloseButton());
		ad.notifyAdsmogoAdCloseed();
		ad.notifyAdsmogoAdCloseed();
		assertEquals("[success 81, show net, click net, close button, closed by user]", events.toString());
		assertEquals("a1 a2", ad.getAPPID_1() + " " + ad.getAPPID_2());
		// A key that is not valid JSON gives an empty APPID rather than an exception.
		assertEquals("", new Interstitial("bad", "{APPID-1", 0).getAPPID_1());
	}

	@Test
	public void autoCloseAndStaleAdsAreReported() {
		// An adapter with an empty name is shown, then closed by the timer task, which reports
		// "closed itself" instead of "closed by user".
		Interstitial ad = new Interstitial("", "{}", 0);
		ad.notifyAdsmogoAdShowSuccess();
		new CloseTimerTask(ad).run(); // what the 90 s close timer runs
		Interstitial loaded = new Interstitial("net", "{}", 0);
		// A positive request result reports "success 81" to the core listener.
		loaded.sendInterstitialRequestResult(true);
		new StaleDateTimeoutTask(loaded).run();
		// The stale task also reports for the adapter that was never loaded. Its empty name comes
		// out as the fixed text seen in the expected list, while the loaded one reports its own
		// name.
		new StaleDateTimeoutTask(ad).run();
		assertTrue(loaded.isStaleDated());
		loaded.coreSendInterstitialEnd();
		// The repeated end call adds no second "end".
		loaded.coreSendInterstitialEnd();
		assertEquals("[show , closed itself, success 81, stale net, stale 补余, end]", events.toString());
	}

	@Test
	public void requestTimeoutFailsOnce() throws Exception {
		try {
			// A 100 ms timeout followed by a 500 ms sleep lets the timeout fire first. The late
			// success must then be ignored, leaving only "fail" with no "success".
			Interstitial slow = new Interstitial("slow", "{}", 100);
			slow.handle();
			Thread.sleep(500);
			slow.notifyAdsmogoAdRequestAdSuccess();
		} finally {
			// the timeouts are shared by all adapters: back to the defaults
			Interstitial reset = new Interstitial("reset", "{}", 15000);
			// Starting and stopping a full timer on a 15000 ms ration leaves the shared timeouts
			// at 15000 ms, so later tests do not inherit 100 ms.
			reset.startFullTimer();
			reset.shoutdownTimer();
		}
		assertEquals("[fail]", events.toString());
	}

	@Test
	public void bannerWhoseHostIsGoneReportsNothing() {
		// The banner is built with a null core, so a request failure has no host to go to and the
		// listener records no "fail".
		NinjarushpkBannerCustomEventPlatformAdapter banner = new NinjarushpkBannerCustomEventPlatformAdapter(null, ration("net", "{}", 0)) {
			public void startRequestBannerAd() {
			}

			public void onFinishClearCache() {
			}
		};
		banner.setNinjarushpkCoreListener(this);
		banner.notifyAdsmogoAdRequestAdFail();
		assertEquals("[]", events.toString());
	}
}
