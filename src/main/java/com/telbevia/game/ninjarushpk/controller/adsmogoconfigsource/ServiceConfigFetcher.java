package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource;

import android.app.Activity;

import com.telbevia.game.ninjarushpk.adapter.AdsDataHelper;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.util.Logger;
import com.telbevia.game.ninjarushpk.util.NinjarushpkRequestDomain;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the config service for the host's config. It answers 200 with a config whose timestamp
 * differs from the one sent, 304 when it is the same, 404 when it has none.
 */
public class ServiceConfigFetcher {
	private static final int TIMEOUT = 15000;

	private NinjarushpkConfigInterface configInterface;
	private String timeStamp;

	public ServiceConfigFetcher(NinjarushpkConfigInterface configInterface, String timeStamp) {
		this.configInterface = configInterface;
		this.timeStamp = timeStamp;
	}

	/**
	 * Returns the parsed config of a 200 reply, saved for the rom sources, and null on any other
	 * reply or failure.
	 */
	public NinjarushpkConfigData fetch() {
		if (configInterface == null) {
			return null;
		}
		NinjarushpkConfigCenter configCenter = configInterface.getNinjarushpkConfigCenter();
		if (configCenter == null) {
			return null;
		}
		String appid = configCenter.getAppid();
		String adType = "" + configCenter.getAdType();
		String countryCode = configCenter.getCountryCode();
		HttpURLConnection connection = null;
		try {
			String url = "http://cfg." + NinjarushpkRequestDomain.getSecondDomain()
					+ NinjarushpkRequestDomain.getThirdDomain() + "/config.ashx?appid=" + encode(appid)
					+ "&adtype=" + adType + "&country=" + encode(countryCode)
					+ "&timestamp=" + encode(timeStamp);
			Logger.d("AdsMOGO SDK", "config url:" + url);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Logger.i("AdsMOGO SDK", "config service answered " + code);
				return null;
			}
			String response = read(connection.getInputStream());
			NinjarushpkConfigData configData = AdsDataHelper.parseConfigData(response, countryCode);
			WeakReference<Activity> activityReference = configInterface.getActivityReference();
			Activity activity = activityReference == null ? null : activityReference.get();
			if (configData != null && activity != null) {
				AdsDataHelper.saveConfigData(activity, appid, adType, countryCode, response);
			}
			return configData;
		} catch (IOException e) {
			Logger.e("AdsMOGO SDK", "config service failed", e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String encode(String value) throws IOException {
		return value == null ? "" : URLEncoder.encode(value, "UTF-8");
	}

	private static String read(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = is.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			is.close();
		}
	}
}
