package com.telbevia.game.ninjarushpk.adapter.api;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.telbevia.game.ninjarushpk.controller.device.DeviceInfo;
import com.telbevia.game.ninjarushpk.controller.device.TelephonyCollector;
import com.telbevia.game.ninjarushpk.model.obj.AxPxIxAxD;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.util.GetUserInfo;
import com.telbevia.game.ninjarushpk.util.L;
import com.telbevia.game.ninjarushpk.util.NinjarushpkScreenCalc;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.UUID;

/**
 * Requests one API banner ad: builds adUrlTemplate from the device (TelephonyCollector's values
 * included), GETs it, and on the UI thread hands the reply to APIAdapter.parseAdResponse and builds
 * the banner's web view, whose BannerWebViewClient reports success once the page has loaded.
 */
final class AdRequestTask implements Runnable {
	/** The adapter the request is built for (its activity); APIAdapter.handle passes itself. */
	private final APIAdapter host;
	/** The adapter the reply goes to; APIAdapter.handle passes itself here too. */
	private final APIAdapter adapter;
	private final Ration ration;

	AdRequestTask(APIAdapter host, APIAdapter adapter, Ration ration) {
		this.host = host;
		this.adapter = adapter;
		this.ration = ration;
	}

	@Override
	public final void run() {
		Activity activity = host.activity;
		String reply = null;
		try {
			adapter.sessionId = UUID.randomUUID().toString();
			String url = buildUrl(activity);
			L.d("AdsMOGO SDK", "API request:" + url);
			reply = request(url);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "API request Fail:" + e);
		}
		final String json = reply;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				adapter.adData = null;
				// A failed request (null) and a bad reply are reported as failure by parseAdResponse,
				// which then makes no ad.
				APIAdapter.parseAdResponse(adapter, json);
				if (adapter.adData != null) {
					APIAdapter.createBannerWebView(adapter, bannerHtml(adapter.adData));
				}
			}
		});
	}

	private String buildUrl(Activity activity) {
		TelephonyCollector collector = new TelephonyCollector(activity);
		DeviceInfo info = collector.getDeviceInfo();
		collector.release();
		boolean gsm = info != null && "gsm".equals(info.cellType);
		double density = NinjarushpkScreenCalc.getDensity(activity);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		return String.format(APIAdapter.adUrlTemplate,
				encode(ration.key),
				NinjarushpkScreenCalc.convertToScreenPixels(320, density),
				NinjarushpkScreenCalc.convertToScreenPixels(50, density),
				encode(info == null ? null : info.deviceId),
				encode(GetUserInfo.getIDByMAC(activity)),
				encode(host.version),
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
	 * The reply's body, or null when the answer is not 200.
	 */
	private static String request(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			connection.setRequestProperty("User-Agent", APIAdapter.userAgent);
			if (connection.getResponseCode() != 200) {
				L.w("AdsMOGO SDK", "API request Fail code:" + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * An image banner when the ad has an image, else a text banner; either is a link to link_url.
	 */
	static String bannerHtml(AxPxIxAxD ad) {
		String content = TextUtils.isEmpty(ad.img)
				? "<div style=\"width:100%;height:100%;display:table;background:#000;color:#fff;text-align:center\"><span style=\"display:table-cell;vertical-align:middle\">" + TextUtils.htmlEncode(ad.text) + "</span></div>"
				: "<img src=\"" + TextUtils.htmlEncode(ad.img) + "\" style=\"width:100%;height:100%;border:0\"/>";
		return "<html><head><meta name=\"viewport\" content=\"width=device-width\"/></head>"
				+ "<body style=\"margin:0;padding:0;height:100%\"><a href=\"" + TextUtils.htmlEncode(ad.link_Url) + "\">"
				+ content + "</a></body></html>";
	}

	/**
	 * URL-encodes a value, null as "".
	 */
	static String encode(String value) {
		try {
			return value == null ? "" : URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
