package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;
import com.telbevia.game.ninjarushpk.adapter.AdsDataHelper;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.sources.RamConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.sources.RomConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.sources.ServiceConfigSource;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.util.AdScheduler;
import com.telbevia.game.ninjarushpk.util.NinjarushpkUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The config chains as the ad hosts start them, against a config service on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class ConfigChainTest {
	private HttpServer server;
	private volatile int code = 404;
	private volatile String body = "";
	private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
	private final List<Host> hosts = new ArrayList<Host>();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		NinjarushpkConfigCenter.ramConfig.clear();
		NinjarushpkUtil.splashWaiting = true;
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/config.ashx", ex -> {
			queries.add(ex.getRequestURI().getRawQuery());
			byte[] b = body.getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(code, code == 200 ? b.length : -1);
			if (code == 200) {
				ex.getResponseBody().write(b);
			}
			ex.close();
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		for (Host h : hosts) {
			h.scheduler.shutdown();
		}
	}

	@Test
	public void hostsGetTheirConfigThroughBothChains() throws Exception {
		code = 200;
		body = cfg("7", "svc", false);
		Host banner = host(2, "CN");
		banner.sources().refreshConfig();
		assertEquals("svc", nid(banner));
		assertEquals("appid=ninjarushpk&adtype=2&country=CN&timestamp=", queries.get(0));

		code = 404;
		Host splash = host(32, "CN");
		BaseConfigSource first = splash.impl();
		first.refreshConfig();
		first.startSplashCheck(0);
		assertTrue(splash.checked.await(5, TimeUnit.SECONDS));
		assertTrue(splash.ready);
		assertEquals("cn-api", nid(splash));
	}

	@Test
	public void sourcesChainRamRomAndServiceRules() throws Exception {
		Host h = host(2, "CN");
		AdsDataHelper.saveConfigData(activity, "ninjarushpk", "2", "CN", cfg("5", "rom", false));
		// rom hit applied and cached, then the service; its failed fetch keeps the rom config
		h.sources().refreshConfig();
		assertEquals("appid=ninjarushpk&adtype=2&country=CN&timestamp=5", queries.get(0));
		assertEquals("rom", nid(h));
		assertSame(cur(h), NinjarushpkConfigCenter.ramConfig.get("ninjarushpk2CN"));

		// a ram hit ends the chain
		code = 200;
		body = cfg("6", "svc", false);
		Host again = host(2, "CN");
		again.sources().refreshConfig();
		assertEquals(1, queries.size());
		assertEquals("rom", nid(again));

		// a newer service config replaces the held one and is kept on the device
		NinjarushpkConfigCenter.ramConfig.clear();
		again.sources().refreshConfig();
		assertEquals("svc", nid(again));
		assertEquals("svc", AdsDataHelper.readConfigData(activity, "ninjarushpk", "2", "CN").getRationList().get(0).nid);
	}

	@Test
	public void splashRomHitHoldsTheServiceConfigPendingForOneSecond() throws Exception {
		Host splash = host(32, "CN");
		AdsDataHelper.saveConfigData(activity, "ninjarushpk", "32", "CN", cfg("5", "rom", false));
		code = 200;
		body = cfg("6", "svc", false);
		long start = System.currentTimeMillis();
		splash.impl().refreshConfig();
		assertTrue(NinjarushpkUtil.romConfigLoaded);
		CountDownLatch serviceDone = new CountDownLatch(1);
		splash.scheduler.schedule(serviceDone::countDown, 0, TimeUnit.SECONDS);
		assertTrue(serviceDone.await(5, TimeUnit.SECONDS));

		assertEquals("appid=ninjarushpk&adtype=32&country=CN&timestamp=0", queries.get(0));
		assertTrue(NinjarushpkUtil.splashWaiting);
		assertEquals("rom", nid(splash));
		assertEquals("svc", NinjarushpkConfigCenter.ramConfig.get("ninjarushpk32CN").getRationList().get(0).nid);
		while (NinjarushpkUtil.splashWaiting && System.currentTimeMillis() - start < 5000) {
			Thread.sleep(20);
		}
		assertTrue(System.currentTimeMillis() - start >= 1000);
		assertEquals("svc", nid(splash));
	}

	@Test
	public void offlineAssetSectionByAdTypeAndCountry() {
		String[][] cases = { { "128", "CN", "cn-standin-full" }, { "128", "us", "en-standin-full" },
				{ "2", "cn", "cn-api" }, { "32", "US", "en-api" } };
		for (String[] c : cases) {
			Host h = host(Integer.parseInt(c[0]), c[1]);
			new OfflineConfigSource(h).refreshConfig();
			assertEquals(c[2], nid(h));
			assertSame(cur(h), NinjarushpkConfigCenter.ramConfig.get("ninjarushpk" + c[0] + c[1]));
			assertEquals(c[2], AdsDataHelper.readConfigData(activity, "ninjarushpk", c[0], c[1]).getRationList().get(0).nid);
		}
		assertEquals(4, NinjarushpkConfigCenter.ramConfig.size());
	}

	@Test
	public void malformedConfigTextIsRejected() {
		assertNull(AdsDataHelper.parseConfigData("not json", "CN"));
		assertNull(AdsDataHelper.parseConfigData("{\"extra\":{}}", "CN"));
		assertNull(AdsDataHelper.parseConfigData("{\"rations\":[{\"nid\":\"x\"}]}", "CN"));
		NinjarushpkConfigData sorted = AdsDataHelper.parseConfigData(
				"{\"rations\":[{\"nid\":\"b\",\"type\":81,\"priority\":2},{\"nid\":\"a\",\"type\":66,\"priority\":1}]}", "CN");
		assertEquals("a", sorted.getRationList().get(0).nid);
		assertEquals("", sorted.getExtra().timestamp);

		// a kept config that no longer parses is a rom miss, a garbage reply a failed fetch
		Host h = host(2, "US");
		AdsDataHelper.saveConfigData(activity, "ninjarushpk", "2", "US", "{broken");
		code = 200;
		body = "<html>";
		h.sources().refreshConfig();
		assertTrue(queries.get(0).endsWith("timestamp="));
		assertEquals("en-api", nid(h));
	}

	@Test
	public void splashCheckReportsNoInfoOrReadyWithCrashLog() throws Exception {
		Host empty = host(32, "CN");
		new OfflineConfigSource(empty).startSplashCheck(0);
		assertTrue(empty.checked.await(5, TimeUnit.SECONDS));
		assertFalse(empty.ready);

		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		try {
			Thread.setDefaultUncaughtExceptionHandler(null);
			Host held = host(32, "CN");
			held.center.adsMogoConfigDataList.add(AdsDataHelper.parseConfigData(cfg("1", "x", true), "CN"));
			new OfflineConfigSource(held).startSplashCheck(10);
			assertTrue(held.checked.await(5, TimeUnit.SECONDS));
			assertTrue(held.ready);
			for (int i = 0; i < 250 && Thread.getDefaultUncaughtExceptionHandler() == null; i++) {
				Thread.sleep(20);
			}
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
			File log = new File(activity.getFilesDir(), "ninjarushpk_crash.log");
			assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("boom"));
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	private static String cfg(String timestamp, String nid, boolean cl) {
		return "{\"extra\":{\"timestamp\":\"" + timestamp + "\",\"cl\":" + cl + ",\"dl\":true},"
				+ "\"rations\":[{\"nid\":\"" + nid + "\",\"type\":66,\"name\":\"n\",\"key\":\"{}\",\"priority\":1}]}";
	}

	private static NinjarushpkConfigData cur(Host h) {
		return h.center.adsMogoConfigDataList.getCurConfigData();
	}

	private static String nid(Host h) {
		return cur(h).getRationList().get(0).nid;
	}

	private Host host(int adType, String country) {
		Host h = new Host(activity, adType, country);
		hosts.add(h);
		return h;
	}

	private static BaseConfigSource chain(BaseConfigSource... steps) {
		for (int i = 0; i + 1 < steps.length; i++) {
			steps[i].next = steps[i + 1];
		}
		return steps[0];
	}

	/** A host as the banner, interstitial and splash cores are to their config sources. */
	private static final class Host implements NinjarushpkConfigInterface {
		final Activity activity;
		final NinjarushpkConfigCenter center = new NinjarushpkConfigCenter();
		final AdScheduler scheduler = new AdScheduler();
		final CountDownLatch checked = new CountDownLatch(1);
		volatile boolean ready;

		Host(Activity activity, int adType, String country) {
			this.activity = activity;
			center.setAppid("ninjarushpk");
			center.setAdType(adType);
			center.setCountryCode(country);
		}

		BaseConfigSource sources() {
			return chain(new RamConfigSource(this), new RomConfigSource(this), new ServiceConfigSource(this),
					new OfflineConfigSource(this));
		}

		BaseConfigSource impl() {
			return chain(new com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl.RamConfigSource(this),
					new com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl.RomConfigSource(this),
					new com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl.ServiceConfigSource(this),
					new OfflineConfigSource(this));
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

		public void isReadyLoadAd() {
			ready = true;
			checked.countDown();
		}

		public void isSplashNotGetInfo() {
			checked.countDown();
		}

		public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {
		}
	}
}
