/*
 * Builds an ad request URL from device, network, screen and app data and fetches it with a
 * 20-second timeout. On the UI thread it then parses the reply into adapter.adData, and if an ad
 * came back it loads that ad's HTML into a banner web view. Each run stores a new random sessionId
 * on the adapter. An exception while building or fetching is logged and leaves the reply null.
 */
package com.telbevia.game.ninjarushpk.adapter.api;

import static com.telbevia.game.ninjarushpk.controller.NinjarushpkNetWorkHelper.encode;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.telbevia.game.ninjarushpk.controller.NinjarushpkNetWorkHelper;
import com.telbevia.game.ninjarushpk.controller.device.DeviceInfo;
import com.telbevia.game.ninjarushpk.controller.device.TelephonyCollector;
import com.telbevia.game.ninjarushpk.model.obj.APIAd;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.util.GetUserInfo;
import com.telbevia.game.ninjarushpk.util.L;
import com.telbevia.game.ninjarushpk.util.NinjarushpkScreenCalc;

import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

/** Requests one API banner ad and builds its web view on the UI thread. */
final class AdRequestTask implements Runnable {
	private final APIAdapter adapter;

	/** APIAdapter.handle passes itself as host and adapter. */
	AdRequestTask(APIAdapter host, APIAdapter adapter, Ration ration) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		Activity activity = adapter.activity;
		String reply = null;
		try {
			// A fresh id for each run, replacing the previous request's id on the shared adapter.
			adapter.sessionId = UUID.randomUUID().toString();
			String url = buildUrl(activity);
			L.d("AdsMOGO SDK", "API request:" + url);
			// getBody returns null for any non-200 reply, and a timeout or bad URL throws into the
			// catch below; both leave reply null.
			reply = NinjarushpkNetWorkHelper.getBody(url, Collections.singletonMap("User-Agent", APIAdapter.userAgent), 20000);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "API request Fail:" + e);
		}
		// Copied into a final local so the UI-thread runnable can capture it.
		final String json = reply;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Cleared first, so the null check below reflects this reply rather than an
				// earlier ad.
				adapter.adData = null;
				// parseAdResponse reports a failed request (null) or a bad reply as failure
				APIAdapter.parseAdResponse(adapter, json);
				if (adapter.adData != null) {
					APIAdapter.createBannerWebView(adapter, bannerHtml(adapter.adData));
				}
			}
		});
	}

	private String buildUrl(Activity activity) {
		// The collector is released as soon as its info is read. info may be null, and each use
		// below checks it; encode(null) sends an empty string.
		TelephonyCollector collector = new TelephonyCollector(activity);
		DeviceInfo info = collector.getDeviceInfo();
		collector.release();
		// GSM devices send the cell id and LAC in the two cell slots; others send the CDMA base
		// station id and network id.
		boolean gsm = info != null && "gsm".equals(info.cellType);
		double density = NinjarushpkScreenCalc.getDensity(activity);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// The argument order must match the 23 placeholders of APIAdapter.adUrlTemplate. The
		// 320x50 banner size is converted to pixels by density, and the SD card flag is 1 when a
		// path exists.
		return String.format(APIAdapter.adUrlTemplate,
				encode(adapter.configCenter.getAppid()),
				NinjarushpkScreenCalc.convertToScreenPixels(320, density),
				NinjarushpkScreenCalc.convertToScreenPixels(50, density),
				encode(info == null ? null : info.deviceId),
				encode(GetUserInfo.getIDByMAC(activity)),
				encode(adapter.version),
				encode(info == null ? null : info.subscriberId),
				encode(info == null ? null : info.networkType),
				encode(info == null ? null : info.networkOperator),
				encode(Build.MANUFACTURER),
				encode(Build.MODEL),
				encode(Build.VERSION.RELEASE),
				metrics.widthPixels,
				metrics.heightPixels,
				encode(Locale.getDefault().getLanguage()),
				encode(APIAdapter.userAgent),
				encode(info == null ? null : gsm ? info.cid : info.baseStationId),
				encode(info == null ? null : gsm ? info.lac : info.networkId),
				GetUserInfo.getSDcardPath() == null ? 0 : 1,
				density,
				encode(activity.getPackageName()),
				encode(String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager()))),
				encode(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID)));
	}

	/**
	 * An image ad fills the page with its image; an ad without an image shows its text centred,
	 * white on black. Every ad value is HTML-escaped, and the content is wrapped in a link to
	 * link_Url, so a tap goes through the web view client.
	 */
	static String bannerHtml(APIAd ad) {
		String content = TextUtils.isEmpty(ad.img)
				? "<div style=\"width:100%;height:100%;display:table;background:#000;color:#fff;text-align:center\"><span style=\"display:table-cell;vertical-align:middle\">" + TextUtils.htmlEncode(ad.text) + "</span></div>"
				: "<img src=\"" + TextUtils.htmlEncode(ad.img) + "\" style=\"width:100%;height:100%;border:0\"/>";
		return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head>"
				+ "<body style=\"margin:0;padding:0;height:100%\"><a href=\"" + TextUtils.htmlEncode(ad.link_Url) + "\">"
				+ content + "</a></body></html>";
	}
}
