/*
 * Tests the config lookup chain a banner, splash or interstitial host walks. The chain runs a ram
 * source backed by the static NinjarushpkConfigCenter.ramConfig map, a rom source reading config
 * saved through AdsDataHelper, and a service source fetching through LocalProxy, with an offline
 * source that chain() always puts last. Host implements the config interface, wires the sources
 * and turns the ready and no-info callbacks into a future. The constructor resets the static ram
 * map and splashWaiting, and the scheduler is shut down after each test.
 */
package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telbevia.game.ninjarushpk.adapter.AdsDataHelper;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.sources.RamConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.sources.RomConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.sources.ServiceConfigSource;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.util.AdScheduler;
import com.telbevia.game.ninjarushpk.util.LocalProxy;
import com.telbevia.game.ninjarushpk.util.NinjarushpkUtil;

import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigChainTest {
	/**
	 * Prefix of every config request; the tests append adtype, country and the timestamp of the
	 * config already held.
	 */
	private static final String CFG = "cfg.adsmogo.net/config.ashx?appid=ninjarushpk&adtype=";
	@Rule
	public final LocalProxy proxy = new LocalProxy();
	private final AdScheduler scheduler = new AdScheduler();
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	public ConfigChainTest() {
		// ramConfig and splashWaiting are static, so without this reset a config cached by an
		// earlier test would be a ram hit.
		NinjarushpkConfigCenter.ramConfig.clear();
		NinjarushpkUtil.splashWaiting = true;
	}

	@After
	public void tearDown() {
		scheduler.shutdown();
	}

	@Test
	public void sourcesChainRamRomAndServiceRules() throws Exception {
		Host h = new Host(2, "CN");
		// Saves a rom config with timestamp 5 and ration nid "rom" for adtype 2 and country CN.
		AdsDataHelper.saveConfigData(activity, "ninjarushpk", "2", "CN", cfg("5", "rom", false));
		// rom hit applied and cached, then the service; its failed fetch keeps the rom config
		h.sources().refreshConfig();
		// The service request carries timestamp=5, taken from the rom config. No reply is set up,
		// so the fetch fails and the rom config stays current.
		assertEquals(CFG + "2&country=CN&timestamp=5", proxy.urls.get(0));
		assertEquals("rom", nid(h));
		// The ram cache key is appid + adtype + country, here "ninjarushpk" + "2" + "CN".
		assertSame(cur(h), NinjarushpkConfigCenter.ramConfig.get("ninjarushpk2CN"));

		// a ram hit ends the chain
		proxy.replies.put("/config.ashx", cfg("6", "svc", false));
		Host again = new Host(2, "CN");
		again.sources().refreshConfig();
		// Still one URL: the new host's ram source found the cached config, so the service reply
		// with nid "svc" is never requested.
		assertEquals(1, proxy.urls.size());
		assertEquals("rom", nid(again));

		// a newer service config replaces the held one and is kept on the device
		NinjarushpkConfigCenter.ramConfig.clear();
		// With ram cleared, the rom hit is followed by the service fetch. Timestamp 6 is newer
		// than 5, so "svc" replaces the config and is saved, as the read-back shows.
		again.sources().refreshConfig();
		assertEquals("svc", nid(again));
		assertEquals("svc", AdsDataHelper.readConfigData(activity, "ninjarushpk", "2", "CN").getRationList().get(0).nid);

		// a rom source that ends its chain still applies and caches what it holds
		NinjarushpkConfigCenter.ramConfig.clear();
		Host last = new Host(2, "CN");
		// A rom source used alone has no next source; it still applies "svc" and caches it.
		new RomConfigSource(last).refreshConfig();
		assertEquals("svc", nid(last));
		assertSame(cur(last), NinjarushpkConfigCenter.ramConfig.get("ninjarushpk2CN"));
	}

	@Test
	public void splashRomHitHoldsServiceConfigPending() throws Exception {
		// With the impl sources and adtype 32, a rom hit is applied at once. The service config
		// fetched in the background reaches the ram map, but reaches the host only later.
		Host splash = new Host(32, "CN");
		AdsDataHelper.saveConfigData(activity, "ninjarushpk", "32", "CN", cfg("5", "rom", false));
		proxy.replies.put("/config.ashx", cfg("6", "svc", false));
		long start = System.currentTimeMillis();
		splash.impl().refreshConfig();
		// Polls up to 5 s, 20 ms at a time, until the background fetch has put "svc" into the ram
		// map.
		for (int i = 0; i < 250 && "rom".equals(NinjarushpkConfigCenter.ramConfig.get("ninjarushpk32CN").getRationList().get(0).nid); i++) {
			Thread.sleep(20); // the service's fetch, in the background
		}

		// Unlike the chain above, this request carries timestamp=0 rather than the rom's 5.
		assertEquals(CFG + "32&country=CN&timestamp=0", proxy.urls.get(0));
		// splashWaiting is still set, and the host still shows "rom" while ram already holds
		// "svc": the newer config is pending.
		assertTrue(NinjarushpkUtil.splashWaiting);
		assertEquals("rom", nid(splash));
		assertEquals("svc", NinjarushpkConfigCenter.ramConfig.get("ninjarushpk32CN").getRationList().get(0).nid);
		// Waits up to 5 s for splashWaiting to clear. The pending config is applied only then, at
		// least 1 s after the start.
		while (NinjarushpkUtil.splashWaiting && System.currentTimeMillis() - start < 5000) {
			Thread.sleep(20);
		}
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertEquals("svc", nid(splash));
	}

	@Test
	public void offlineAssetSectionByAdTypeAndCountry() {
		// Each case is adtype, country and the expected nid from the offline asset. Adtype 128
		// reads the fullscreen section and 2 the banner one; CN and cn both give the Chinese
		// section, and us gives the English one.
		String[][] cases = { { "128", "CN", "cn-standin-full" }, { "128", "us", "en-standin-full" }, { "2", "cn", "cn-api" } };
		Host h = null;
		for (String[] c : cases) {
			h = new Host(Integer.parseInt(c[0]), c[1]);
			new OfflineConfigSource(h).refreshConfig();
			assertEquals(c[2], nid(h));
		}
		// The last case, adtype 2 with cn, is cached under the lowercase key and saved on the
		// device, so offline results become later ram and rom hits.
		assertSame(cur(h), NinjarushpkConfigCenter.ramConfig.get("ninjarushpk2cn"));
		assertEquals("cn-api", AdsDataHelper.readConfigData(activity, "ninjarushpk", "2", "cn").getRationList().get(0).nid);
	}

	@Test
	public void malformedConfigTextIsRejected() {
		// Text that is not JSON, a config without rations, and a ration without a type each give
		// null.
		assertNull(AdsDataHelper.parseConfigData("not json", "CN"));
		assertNull(AdsDataHelper.parseConfigData("{\"extra\":{}}", "CN"));
		assertNull(AdsDataHelper.parseConfigData("{\"rations\":[{\"nid\":\"x\"}]}", "CN"));
		// Rations are sorted by priority, so "a" with priority 1 comes first; a config without a
		// timestamp reads it as empty.
		NinjarushpkConfigData sorted = AdsDataHelper.parseConfigData(
				"{\"rations\":[{\"nid\":\"b\",\"type\":81,\"priority\":2},{\"nid\":\"a\",\"type\":66,\"priority\":1}]}", "CN");
		assertEquals("a", sorted.getRationList().get(0).nid);
		assertEquals("", sorted.getExtra().timestamp);

		// a kept config that no longer parses is a rom miss, a garbage reply a failed fetch
		Host h = new Host(2, "US");
		// An unparsable saved config is a rom miss, so the request has an empty timestamp. The
		// HTML reply is a failed fetch, so the chain ends at the offline English banner section,
		// "en-api".
		AdsDataHelper.saveConfigData(activity, "ninjarushpk", "2", "US", "{broken");
		proxy.replies.put("/config.ashx", "<html>");
		h.sources().refreshConfig();
		assertTrue(proxy.urls.get(0).endsWith("timestamp="));
		assertEquals("en-api", nid(h));
	}

	@Test
	public void splashImplChainElseNoInfo() throws Exception {
		Host empty = new Host(32, "CN");
		// An offline source on a host holding no config reports no info for the splash.
		new OfflineConfigSource(empty).startSplashCheck(0);
		assertFalse(empty.checked.get(5, TimeUnit.SECONDS));

		Host splash = new Host(32, "CN");
		BaseConfigSource first = splash.impl();
		// After refreshConfig has filled the host, the splash check on the same head reports
		// ready.
		first.refreshConfig();
		first.startSplashCheck(0);
		assertTrue(splash.checked.get(5, TimeUnit.SECONDS));
		assertEquals("cn-api", nid(splash));
	}

	@Test
	public void splashCheckTurnsOnTheCrashLog() throws Exception {
		// The default handler is global to the JVM, so the previous one is restored in finally.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try {
			Thread.setDefaultUncaughtExceptionHandler(null);
			Host held = new Host(32, "CN");
			// The held config has extra.cl set to true.
			held.center.adsMogoConfigDataList.add(AdsDataHelper.parseConfigData(cfg("1", "x", true), "CN"));
			// A splash check with that config installs a default uncaught-exception handler. It is
			// polled for, since it may appear after the ready callback.
			new OfflineConfigSource(held).startSplashCheck(10);
			assertTrue(held.checked.get(5, TimeUnit.SECONDS));
			for (int i = 0; i < 250 && Thread.getDefaultUncaughtExceptionHandler() == null; i++) {
				Thread.sleep(20);
			}
			// An exception passed to the installed handler must have its message written to
			// ninjarushpk_crash.log in the app's files directory.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			assertTrue(new String(Files.readAllBytes(activity.getFilesDir().toPath().resolve("ninjarushpk_crash.log"))).contains("boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	/**
	 * Builds a config with one type-66 ration; the timestamp, nid and cl flag vary per test.
	 */
	private static String cfg(String timestamp, String nid, boolean cl) {
		return "{\"extra\":{\"timestamp\":\"" + timestamp + "\",\"cl\":" + cl + "},"
				+ "\"rations\":[{\"nid\":\"" + nid + "\",\"type\":66}]}";
	}

	private static NinjarushpkConfigData cur(Host h) {
		return h.center.adsMogoConfigDataList.getCurConfigData();
	}

	private static String nid(Host h) {
		return cur(h).getRationList().get(0).nid;
	}

	/**
	 * Each Host owns its own config center but shares the test's activity and scheduler.
	 */
	private final class Host implements NinjarushpkConfigInterface {
		final NinjarushpkConfigCenter center = new NinjarushpkConfigCenter();
		final CompletableFuture<Boolean> checked = new CompletableFuture<Boolean>();

		Host(int adType, String country) {
			center.setAppid("ninjarushpk");
			center.setAdType(adType);
			center.setCountryCode(country);
		}

		BaseConfigSource sources() {
			return chain(new RamConfigSource(this), new RomConfigSource(this), new ServiceConfigSource(this));
		}

		BaseConfigSource impl() {
			return chain(new com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl.RamConfigSource(this),
					new com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl.RomConfigSource(this),
					new com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl.ServiceConfigSource(this));
		}

		/**
		 * Links ram, rom, service and offline in that order and returns the head, so refreshConfig
		 * on the result walks the whole chain.
		 */
		BaseConfigSource chain(BaseConfigSource ram, BaseConfigSource rom, BaseConfigSource service) {
			ram.next = rom;
			rom.next = service;
			service.next = new OfflineConfigSource(this);
			return ram;
		}

		public WeakReference<Activity> getActivityReference() {
			return new WeakReference<Activity>(activity);
		}

		public NinjarushpkConfigCenter getNinjarushpkConfigCenter() {
			return center;
		}

		public AdScheduler getScheduler() {
			return scheduler;
		}

		public String getCountryCode() {
			return center.getCountryCode();
		}

		/**
		 * Ready completes the future with true and no-info with false; get() with a 5 s limit
		 * waits for either.
		 */
		public void isReadyLoadAd() {
			checked.complete(true);
		}

		public void isSplashNotGetInfo() {
			checked.complete(false);
		}

		/**
		 * No view is needed in these tests, so adding one does nothing.
		 */
		public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {
		}
	}
}
