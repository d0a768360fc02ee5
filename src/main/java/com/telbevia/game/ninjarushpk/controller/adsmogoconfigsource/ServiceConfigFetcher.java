package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource;

import static com.telbevia.game.ninjarushpk.controller.NinjarushpkNetWorkHelper.encode;

import android.app.Activity;

import com.telbevia.game.ninjarushpk.adapter.AdsDataHelper;
import com.telbevia.game.ninjarushpk.controller.NinjarushpkNetWorkHelper;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.util.Logger;
import com.telbevia.game.ninjarushpk.util.NinjarushpkRequestDomain;

import java.io.IOException;
import java.lang.ref.WeakReference;

/** Asks the config service for the host's config: 200 when its timestamp differs, 304 when not, 404 for none. */
public class ServiceConfigFetcher {
	private NinjarushpkConfigInterface configInterface;
	private String timeStamp;

	public ServiceConfigFetcher(NinjarushpkConfigInterface configInterface, String timeStamp) {
		this.configInterface = configInterface;
		this.timeStamp = timeStamp;
	}

	/** The parsed config of a 200 reply, saved for the rom sources; null on anything else. */
	public NinjarushpkConfigData fetch() {
		NinjarushpkConfigCenter configCenter = configInterface.getNinjarushpkConfigCenter();
		String appid = configCenter.getAppid();
		String adType = "" + configCenter.getAdType();
		String countryCode = configCenter.getCountryCode();
		String url = "http://cfg." + NinjarushpkRequestDomain.getSecondDomain()
				+ NinjarushpkRequestDomain.getThirdDomain() + "/config.ashx?appid=" + encode(appid)
				+ "&adtype=" + adType + "&country=" + encode(countryCode) + "&timestamp=" + encode(timeStamp);
		Logger.d("AdsMOGO SDK", "config url:" + url);
		try {
			String response = NinjarushpkNetWorkHelper.getBody(url, null, 15000);
			NinjarushpkConfigData configData = response == null ? null : AdsDataHelper.parseConfigData(response, countryCode);
			WeakReference<Activity> activityReference = configInterface.getActivityReference();
			Activity activity = activityReference == null ? null : activityReference.get();
			if (configData != null && activity != null) {
				AdsDataHelper.saveConfigData(activity, appid, adType, countryCode, response);
			}
			return configData;
		} catch (IOException e) {
			Logger.e("AdsMOGO SDK", "config service failed", e);
			return null;
		}
	}
}
