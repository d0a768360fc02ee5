package com.telbevia.game.ninjarushpk.adapter.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;
import com.telbevia.game.ninjarushpk.av.NinjarushpkWebView;
import com.telbevia.game.ninjarushpk.controller.NinjarushpkCore;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigCenter;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigData;
import com.telbevia.game.ninjarushpk.controller.listener.NinjarushpkCoreListener;
import com.telbevia.game.ninjarushpk.controller.service.UpdateService;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.model.obj.Extra;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.util.AdScheduler;
import com.telbevia.game.ninjarushpk.util.LocalProxy;
import com.telbevia.game.ninjarushpk.util.NinjarushpkScreenCalc;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class APIAdapterTest {
	private static final String AD = "{\"sid\":\"ad-7\",\"ad_text\":\"Play\",\"ad_img\":\"\",\"link_url\":\"http://ad.example/landing\",\"apk\":\"\",\"ad_type\":1,\"link_type\":%d}";
	private LocalProxy proxy;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		proxy = new LocalProxy();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		proxy.stop();
	}

	private void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	/** A banner core for appid whose config holds one API ration; returns its loaded API adapter. */
	private APIAdapter loadBanner(NinjarushpkCore core) throws Exception {
		idleUntil(() -> last() != null && last().webView != null);
		WebView web = last().webView;
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
		idleUntil(() -> core.getChildCount() > 0);
		return last();
	}

	private static APIAdapter last() {
		List list = NinjarushpkAdapter.mogoAdapterList;
		Object a = list.isEmpty() ? null : list.get(list.size() - 1);
		return a instanceof APIAdapter ? (APIAdapter) a : null;
	}

	private NinjarushpkCore core(String appid, boolean dialog, int linkType) {
		NinjarushpkAdapter.mogoAdapterList.clear();
		proxy.replies.put("/config.ashx", "{\"extra\":{\"timestamp\":\"t1\",\"cl\":false,\"dl\":" + dialog
				+ "},\"rations\":[{\"nid\":\"n66\",\"type\":66,\"name\":\"api\",\"key\":\"api-key\",\"weight\":100,\"priority\":1,\"timeOut\":0,\"ate\":0}]}");
		proxy.replies.put("/ad.mh", String.format(AD, linkType));
		return new NinjarushpkCore(activity, appid);
	}

	@Test
	public void bannerIsRequestedShownAndItsClickReportedOnce() throws Exception {
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		NinjarushpkCore core = core("apiShow", false, 1);
		APIAdapter api = loadBanner(core);
		String request = proxy.urls.get(proxy.find("api.adsmogo.net/ad.mh"));
		assertTrue(request, request.contains("appid=api-key&") && request.contains("&imei=860000000000001&") && request.contains("&v=1.0.1&"));
		assertSame(api.webView, core.getChildAt(0));
		double density = NinjarushpkScreenCalc.getDensity(activity);
		assertEquals(NinjarushpkScreenCalc.convertToScreenPixels(320, density), ((RelativeLayout.LayoutParams) api.webView.getLayoutParams()).width);

		assertTrue(shadowOf(api.webView).getWebViewClient().shouldOverrideUrlLoading(api.webView, "http://ad.example/landing"));
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(NinjarushpkWebView.class.getName(), browser.getComponent().getClassName());
		assertEquals("http://ad.example/landing", browser.getStringExtra("link"));
		NinjarushpkWebView page = Robolectric.buildActivity(NinjarushpkWebView.class, browser).setup().get();
		WebView pageView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://ad.example/landing", shadowOf(pageView).getLastLoadedUrl());
		shadowOf(pageView).getWebViewClient().onPageFinished(pageView, "http://ad.example/landing");
		shadowOf(pageView).getWebViewClient().onPageFinished(pageView, "http://ad.example/landing");
		api.reportClick();
		int event = proxy.await("api.adsmogo.net/Event.mh?type=2&appid=api-key&sessionid=" + api.sessionId + "&sid=ad-7");
		assertTrue(event >= 0);
		assertTrue(proxy.await("imp.adsmogo.net/exclick.ashx") >= 0);
		Thread.sleep(300);
		assertEquals(1, proxy.urls.stream().filter(u -> u.contains("/Event.mh")).count());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void tapsCarryOutTheAdsLinkTypes() throws Exception {
		NinjarushpkCore core = core("apiAct", true, 3);
		APIAdapter api = loadBanner(core);
		WebView web = api.webView;
		// download: the config asks for the dialog, in Chinese for cn
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ad.example/game.apk");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要下载吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://ad.example/game.apk", download.getStringExtra("mogo_link"));
		String[][] taps = { { "2", "http://ad.example/x", Intent.ACTION_VIEW, "http://ad.example/x" },
				{ "5", "tel:123", Intent.ACTION_DIAL, "tel:123" }, { "6", "smsto:123", Intent.ACTION_SENDTO, "smsto:123" },
				{ "4", "game://open", Intent.ACTION_VIEW, "game://open" }, { "8", "http://weibo.example/a", Intent.ACTION_VIEW, "http://weibo.example/a" } };
		for (String[] tap : taps) {
			api.adData.link_Type = Integer.parseInt(tap[0]);
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tap[1]);
			Intent it = shadowOf(activity).getNextStartedActivity();
			assertEquals(tap[2], it.getAction());
			assertEquals(tap[3], it.getDataString());
		}
		api.adData.link_Type = 7;
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:a@b.c");
		assertEquals("a@b.c", shadowOf(activity).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		api.adData.link_Type = 0;
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://ad.example/in");
		assertEquals(NinjarushpkWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(proxy.await("api.adsmogo.net/Event.mh") >= 0);
		Thread.sleep(300);
		assertEquals(1, proxy.urls.stream().filter(u -> u.contains("/Event.mh")).count());
	}

	/** A host of its own, to see the result the adapter reports. */
	private final List<String> results = new CopyOnWriteArrayList<String>();
	private final List<Host> hosts = new CopyOnWriteArrayList<Host>();

	private APIAdapter directAdapter(int adType, int timeOut) {
		NinjarushpkConfigCenter center = new NinjarushpkConfigCenter();
		center.setAdType(adType);
		NinjarushpkConfigData data = new NinjarushpkConfigData();
		data.setExtra(new Extra());
		center.adsMogoConfigDataList.add(data);
		AdScheduler scheduler = new AdScheduler();
		Ration ration = new Ration();
		ration.type = 66;
		ration.key = "k";
		ration.timeOut = timeOut;
		Host host = new Host(center, scheduler);
		hosts.add(host); // the adapter holds its host weakly
		APIAdapter api = new APIAdapter(host, ration);
		api.setNinjarushpkCoreListener(new NinjarushpkCoreListener() {
			public void requestAdSuccess(ViewGroup v, int t) {
			}

			public void requestAdSuccess(ViewGroup v, int t, int w, int h) {
				results.add("success");
			}

			public void requestAdFail(ViewGroup v) {
				results.add("fail");
			}
		});
		return api;
	}

	@Test
	public void badRepliesTimeoutsAndOtherAdTypesFail() throws Exception {
		proxy.replies.put("/ad.mh", "{not json");
		directAdapter(2, 0).handle();
		idleUntil(() -> results.size() == 1);
		proxy.statuses.put("/ad.mh", 500);
		directAdapter(2, 0).handle();
		idleUntil(() -> results.size() == 2);
		directAdapter(128, 0).handle();
		assertEquals(3, results.size());
		try {
			proxy.statuses.remove("/ad.mh");
			proxy.replies.put("/ad.mh", String.format(AD, 1));
			proxy.delayMs = 2000;
			// timeOut -7800 gives the adapter's request timer 8000 - 7800 = 200 ms
			APIAdapter slow = directAdapter(2, -7800);
			slow.handle();
			Thread.sleep(600);
			assertEquals(4, results.size());
			idleUntil(() -> slow.webView != null);
			shadowOf(slow.webView).getWebViewClient().onPageFinished(slow.webView, "about:blank");
			assertEquals("[fail, fail, fail, fail]", results.toString());
		} finally {
			NinjarushpkAdapter.TIMEOUT_TIME = 15000;
		}
	}

	private class Host implements NinjarushpkConfigInterface {
		private final NinjarushpkConfigCenter center;
		private final AdScheduler scheduler;

		Host(NinjarushpkConfigCenter center, AdScheduler scheduler) {
			this.center = center;
			this.scheduler = scheduler;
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
			return "US";
		}

		public void isReadyLoadAd() {
		}

		public void isSplashNotGetInfo() {
		}

		public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {
		}
	}
}
