/*
 * Serves ads from an HTTP ad API rather than from a platform SDK. handle resolves the activity,
 * scheduler and config center through weak references, rejects every ad type except 2, sizes a
 * 320x50 banner by screen density, captures the WebView user agent and schedules an AdRequestTask.
 * Static helpers that take the adapter as a parameter parse the JSON response into adData, build
 * the banner WebView and report the result. notifyResult hands one outcome to the core listener
 * and then clears it. Clicks are counted on every call, but the click event is posted to the
 * server only once.
 */
package com.telbevia.game.ninjarushpk.adapter.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;
import com.telbevia.game.ninjarushpk.av.NinjarushpkWebView;
import com.telbevia.game.ninjarushpk.controller.NinjarushpkCore;
import com.telbevia.game.ninjarushpk.controller.ActionCache;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigCenter;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.model.obj.APIAd;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.util.AdScheduler;
import com.telbevia.game.ninjarushpk.util.L;
import com.telbevia.game.ninjarushpk.util.NinjarushpkScreenCalc;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class APIAdapter extends NinjarushpkAdapter {

	private static WebView uaWebView;

	/**
	 * Filled positionally: its 23 %s slots must match the argument order used when it is
	 * formatted, or String.format throws on missing arguments.
	 */
	static String adUrlTemplate = "http://api.adsmogo.net/ad.mh?appid=%s&width=%s&height=%s&imei=%s&mac=%s&v=%s&imsi=%s&net=%s&mno=%s&manu=%s&device=%s&os=%s&screen_w=%s&screen_h=%s&la=%s&ua=%s&cell=%s&lac=%s&sd=%s&desity=%s&pkg=%s&pn=%s&androidid=%s";
	/**
	 * Arguments go in the order event type, appid, sessionid.
	 */
	static String eventUrlTemplate = "http://api.adsmogo.net/Event.mh?type=%s&appid=%s&sessionid=%s";
	static String userAgent ="";
	/**
	 * One static single-thread executor shared by every instance, so event reports from all
	 * adapters run one after another.
	 */
	public static final ScheduledExecutorService executor = 
			Executors.newScheduledThreadPool(1);

	public APIAdapter(NinjarushpkConfigInterface adsMogoConfigInterface,
			Ration ration) {
		super(adsMogoConfigInterface, ration);
	}
	APIAd adData;
	String sessionId;
	private double density;
	private double bannerHeight;
	private double bannerWidth;
	/**
	 * Makes reportClick post the click event at most once per adapter, while counting in the core
	 * still happens on every call.
	 */
	private boolean clickSent = false;
	String version = "1.0.1";
	/**
	 * Returns 0 when the key is missing or its value cannot be read as an int, so absent numeric
	 * fields read as 0.
	 */
	static int getJsonInt(JSONObject j, String key) {
		int value = 0;
		try {
			if (j.has(key)) {
				value = j.getInt(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}
	WebView webView;
	Activity activity;

	@Override
	public void onPageComplete() {
		// A completed page load is reported as a click; the clickSent flag still limits the event
		// to one send.
		reportClick();
	}

	/**
	 * Returns an empty string for a missing key or an unreadable value.
	 */
	private static String getJsonString(JSONObject j, String key) {
		String value = "";
		try {
			if (j.has(key)) {
				value = j.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return value;
	}

	// Opens the link in the in-app browser, falling back to the system browser
	static void openInnerBrowser(APIAdapter adapter, Context context, String link) {
		ActionCache.init();
		String singleton = adapter.toString();
		try {
			ActionCache.getAdapterMap().put(singleton, adapter);
			Intent it = new Intent(context, NinjarushpkWebView.class);
			Bundle b = new Bundle();
			b.putString("link", link);
			b.putString("sendClickSingleton", singleton);
			it.putExtras(b);
			context.startActivity(it);
		} catch (Exception e) {
			ActionCache.getAdapterMap().remove(singleton);
			Intent it = new Intent();
			it.setAction("android.intent.action.VIEW");
			it.setData(Uri.parse(link));
			context.startActivity(it);
			adapter.reportClick();
		}
	}

	// Reads the ad response into adData
	static void parseAdResponse(APIAdapter adapter, String json) {
		// An empty or null body fails the request immediately.
		if (TextUtils.isEmpty(json)) {
			L.w("AdsMOGO SDK", "API request Fail at json is null");
			adapter.notifyResult(false, null);
			return;
		}
		try {
			JSONObject j = new JSONObject(json);
			// A new APIAd replaces any earlier one; missing fields become empty strings or 0
			// instead of failing.
			adapter.adData = new APIAd();
			adapter.adData.setId(getJsonString(j, "sid"));
			adapter.adData.setText(getJsonString(j, "ad_text"));
			adapter.adData.setImg(getJsonString(j, "ad_img"));
			adapter.adData.setLink_Url(getJsonString(j, "link_url"));
			adapter.adData.setApk(getJsonString(j, "apk"));
			adapter.adData.setType(getJsonInt(j, "ad_type"));
			adapter.adData.setLink_Type(getJsonInt(j, "link_type"));
		} catch (JSONException e) {
			L.w("AdsMOGO SDK", "API analysis json Fail :" + e);
			// Only a body that is not valid JSON reaches this point, because missing keys are
			// absorbed by the helpers.
			adapter.notifyResult(false, null);
		}
	}

	static void notifyRequestResult(APIAdapter adapter, boolean success, ViewGroup bannerPlaceholder) {
		adapter.notifyResult(success, bannerPlaceholder);
	}

	// Builds the banner WebView from the ad HTML
	static void createBannerWebView(APIAdapter adapter, String html) {
		// Without an activity no WebView is built and webView keeps its previous value, which may
		// be null.
		if (adapter.activity != null) {
			L.d("AdsMOGO SDK", "Serving API type: banner");
			adapter.webView = new WebView(adapter.activity);
			adapter.webView.getSettings().setJavaScriptEnabled(true);
			adapter.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			adapter.webView.setHorizontalScrollBarEnabled(false);
			adapter.webView.setVerticalScrollBarEnabled(false);
			adapter.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			adapter.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
			adapter.webView.setWebViewClient(new BannerWebViewClient(adapter, (byte) 0));
		}
	}

	NinjarushpkConfigInterface configInterface;
	NinjarushpkConfigCenter configCenter;
	
	public final void reportClick() {
		// The click is counted in the core only if the core is still reachable. adData must be set
		// before the first call, since its id is read when the type-2 event is posted.
		NinjarushpkCore adsMogoCore = (NinjarushpkCore) adsMogoCoreReference
				.get();
		if (adsMogoCore != null) {
			adsMogoCore.countClick(this.getRation());
		}
		
		if(!clickSent) {
			clickSent = true;
			executor.schedule(new EventReportTask(this, "2", sessionId, adData.id), 0, TimeUnit.MILLISECONDS);
		}
	}
	
	private void notifyResult(boolean success, ViewGroup bannerPlaceholder){
		// The timer shutdown always runs; the listener is told only while the activity is alive
		// and not finishing.
		shoutdownTimer();
		if (activity != null && !activity.isFinishing()) {
			if (adsMogoCoreListener != null) {
				if (!success)
					adsMogoCoreListener
							.requestAdFail(bannerPlaceholder);
				else {
					adsMogoCoreListener.requestAdSuccess(bannerPlaceholder,
							NETWORK_TYPE_API,
							(int) bannerWidth, (int) bannerHeight);
				}
				// Clearing the listener after one use means only the first result of a request
				// reaches the core; later timeouts or results are dropped.
				adsMogoCoreListener = null;
			}
		}
	}
	
	@Override
	public void handle() {
		configInterface = (NinjarushpkConfigInterface) adsMogoConfigInterfaceReference
				.get();
		if (configInterface == null)
			return;
		WeakReference<Activity> activityReference = configInterface
				.getActivityReference();
		if (activityReference == null)
			return;
		activity = activityReference.get();
		if(activity==null)
			return;
		AdScheduler scheduler = configInterface.getScheduler();
		if(scheduler==null)
			return;
		configCenter = configInterface
				.getNinjarushpkConfigCenter();
		if(configCenter==null)
			return;
		// Only ad type 2 is served. Any other type fails at once, before the timer starts.
		if(configCenter.getAdType()!=2) {
			L.e("AdsMOGO SDK", "nonsupport type");
			notifyResult(false, null);
			return;
		}
		// The request window is 8000 ms longer than the base TIMEOUT_TIME.
		startTimer(TIMEOUT_TIME+8000);
		density = NinjarushpkScreenCalc.getDensity(activity);
		// Banner height and width come from 50 and 320 scaled by the screen density, and are
		// reported as the size on success.
		bannerHeight = NinjarushpkScreenCalc.convertToScreenPixels(50, density);
		bannerWidth = NinjarushpkScreenCalc.convertToScreenPixels(320, density);
		configCenter.adsMogoConfigDataList.getCurConfigData().getExtra();
		
		// A throwaway WebView supplies the default user agent
		uaWebView = new WebView(this.activity);
		userAgent = activity == null ? "" :uaWebView.getSettings().getUserAgentString();
		uaWebView = null;
		// A true return from the scheduler is treated as a failed scheduling and reported as a
		// failed request right away.
		if(scheduler.schedule(new AdRequestTask(this, this, this.getRation()), 0, TimeUnit.SECONDS))
			notifyResult(false, null);
	}

	@Override
	public void finish() {
		L.d("AdsMOGO SDK", "API Finished");
		// With the listener dropped, any later notifyResult still stops the timer but reaches no
		// core listener.
		adsMogoCoreListener = null;
	}

	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void clearCache() {
		// Only the banner WebView is cleared and dropped; adData, sessionId and clickSent are left
		// as they are.
		if (webView != null) {
			webView.clearView();
			webView = null;
		}
	}
	
	@Override
	public void requestTimeOut() {
		L.e("AdsMOGO SDK", "API time out");
		// The failure is reported with the current banner WebView, which may be null. If a result
		// has already arrived, the listener is null and only the timer shutdown takes effect.
		notifyResult(false,webView);
	}
	
}
