/*
 * Runs the API ad adapter against the LocalProxy rule, which records every URL asked for and
 * answers chosen paths with canned bodies. Each test builds a fresh core whose served config holds
 * one API ration, then idles the main looper until the adapter has requested its ad. It checks the
 * request parameters, when the ad's web view joins the core, how taps become intents by link type,
 * and that bad or late replies show nothing. TIMEOUT_TIME is static shared state and is reset to
 * 15000 after each test.
 */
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

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;
import com.telbevia.game.ninjarushpk.av.NinjarushpkWebView;
import com.telbevia.game.ninjarushpk.controller.NinjarushpkCore;
import com.telbevia.game.ninjarushpk.controller.service.UpdateService;
import com.telbevia.game.ninjarushpk.util.LocalProxy;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class APIAdapterTest {
	@Rule
	public final LocalProxy proxy = new LocalProxy();
	private NinjarushpkCore core;
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void tearDown() {
		NinjarushpkAdapter.TIMEOUT_TIME = 15000;
	}

	/**
	 * Alternates running queued main-looper work with 25 ms sleeps for background threads, up to
	 * 200 rounds (about 5 s), then fails if the condition is still false.
	 */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(done.getAsBoolean());
	}

	private static APIAdapter api() {
		// Finds the API adapter in the static adapter list, or returns null if none exists yet.
		return (APIAdapter) NinjarushpkAdapter.mogoAdapterList.stream().filter(a -> a instanceof APIAdapter).findFirst().orElse(null);
	}

	/** A new banner core's API adapter (one API ration in its config), once it has asked for the ad. */
	private APIAdapter banner(String appid, boolean dialog, int timeOut, String ad) throws Exception {
		// Clearing the static list first makes api() find this core's adapter rather than one left
		// by an earlier call.
		NinjarushpkAdapter.mogoAdapterList.clear();
		// extra.dl decides whether a download tap asks first; the single ration is type 66 with
		// the given timeOut.
		proxy.replies.put("/config.ashx", "{\"extra\":{\"dl\":" + dialog
				+ "},\"rations\":[{\"type\":66,\"key\":\"api-key\",\"timeOut\":" + timeOut + "}]}");
		proxy.replies.put("/ad.mh", ad);
		core = new NinjarushpkCore(activity, appid);
		// Waits until the ad request has gone through the proxy and the adapter is listed.
		idleUntil(() -> proxy.urls.toString().contains("api.adsmogo.net/ad.mh") && api() != null);
		return api();
	}

	/**
	 * A canned ad reply; its link_type chooses how a tap on the ad is handled.
	 */
	private static String ad(int linkType) {
		return "{\"sid\":\"ad-7\",\"link_url\":\"http://ad.example/landing\",\"link_type\":" + linkType + "}";
	}

	/**
	 * Fires the web client's page-finished callback by hand, then runs what the adapter posted in
	 * response.
	 */
	private static void pageLoaded(WebView web) {
		shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(WebView web, String url) {
		// The adapter's web client must claim every tapped URL, so the web view itself never
		// navigates.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
	}

	@Test
	public void bannerShowsAndReportsItsClickOnce() throws Exception {
		// A fixed device id lets the test check that the request carries imei.
		shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
		APIAdapter api = banner("apiShow", false, 0, ad(1));
		idleUntil(() -> api.webView != null);
		String request = proxy.urls.stream().filter(u -> u.startsWith("api.adsmogo.net/ad.mh")).findFirst().get();
		assertTrue(request, request.contains("appid=apiShow&") && request.contains("&imei=860000000000001&") && request.contains("&v=1.0.1&"));
		// The web view is not attached to the core until its page has loaded.
		assertEquals(0, core.getChildCount());
		pageLoaded(api.webView);
		assertSame(api.webView, core.getChildAt(0));
		assertEquals(320, api.webView.getLayoutParams().width);

		// With link type 1, a tap opens the landing URL in the SDK's own browser activity.
		tap(api.webView, "http://ad.example/landing");
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(NinjarushpkWebView.class.getName(), browser.getComponent().getClassName());
		NinjarushpkWebView page = Robolectric.buildActivity(NinjarushpkWebView.class, browser).setup().get();
		WebView pageView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://ad.example/landing", shadowOf(pageView).getLastLoadedUrl());
		// Opening the page reports nothing. The click is sent only by reportClick, and loading the
		// page twice still leaves a single Event.mh request.
		assertFalse(proxy.urls.toString().contains("/Event.mh"));
		pageLoaded(pageView);
		pageLoaded(pageView);
		api.reportClick();
		// The click report is a type 2 Event.mh request carrying the app id, the adapter's session
		// id and the ad's sid.
		idleUntil(() -> proxy.urls.contains("api.adsmogo.net/Event.mh?type=2&appid=apiShow&sessionid=" + api.sessionId + "&sid=ad-7"));
		// The pause gives any duplicate report time to arrive before the count.
		Thread.sleep(300);
		assertEquals(1, proxy.urls.stream().filter(u -> u.contains("/Event.mh")).count());
	}

	@Test
	@Config(qualifiers = "zh-rCN")
	public void tapsCarryOutTheAdsLinkTypes() throws Exception {
		APIAdapter api = banner("apiAct", true, 0, ad(3));
		idleUntil(() -> api.webView != null);
		WebView web = api.webView;
		// download: the config asks for the dialog, in Chinese for cn
		tap(web, "http://ad.example/game.apk");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要下载吗?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName() + " http://ad.example/game.apk", download.getComponent().getClassName() + " " + download.getStringExtra("mogo_link"));
		// Each row is a link type, the tapped URL and the expected intent action: 2, 4 and 8 open
		// a view, 5 dials, 6 sends. The intent data must be the URL unchanged.
		String[][] taps = { { "2", "http://ad.example/x", Intent.ACTION_VIEW }, { "5", "tel:123", Intent.ACTION_DIAL },
				{ "6", "smsto:123", Intent.ACTION_SENDTO }, { "4", "game://open", Intent.ACTION_VIEW },
				{ "8", "http://weibo.example/a", Intent.ACTION_VIEW } };
		for (String[] t : taps) {
			// Changing link_Type on the loaded ad data switches tap handling without a new
			// request.
			api.adData.link_Type = Integer.parseInt(t[0]);
			tap(web, t[1]);
			Intent it = shadowOf(activity).getNextStartedActivity();
			assertEquals(t[2] + " " + t[1], it.getAction() + " " + it.getDataString());
		}
		// Type 7 turns a mailto link into an email intent whose first recipient is the address
		// after mailto:.
		api.adData.link_Type = 7;
		tap(web, "mailto:a@b.c");
		assertEquals("a@b.c", shadowOf(activity).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// Type 0 opens the tapped URL in the in-app browser activity.
		api.adData.link_Type = 0;
		tap(web, "http://ad.example/in");
		assertEquals(NinjarushpkWebView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void malformedRepliesAndLateAdsAreNotShown() throws Exception {
		// A truncated JSON reply leaves no ad data and no web view, even after the request has had
		// time to finish.
		APIAdapter bad = banner("apiBad", false, 0, "{\"sid\":");
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(bad.adData);
		assertNull(bad.webView);
		// From here every proxied reply is held back 1.5 s.
		proxy.delayMs = 1500;
		// timeOut -7800 leaves the API request 8000 - 7800 = 200 ms
		APIAdapter late = banner("apiLate", false, -7800, ad(1));
		idleUntil(() -> late.webView != null);
		pageLoaded(late.webView);
		// The 1.5 s reply lands after the 200 ms limit. A web view is still built, but after its
		// page loads it is not added to the core.
		assertEquals(0, core.getChildCount());
	}
}
