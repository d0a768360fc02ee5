/*
 * Loads ad configuration from a bundled asset named after the app id. refreshConfig checks that
 * the interface, activity and config center exist, reads the whole asset as text, picks one
 * section by ad type and country, and parses it through AdsDataHelper. The result goes into the
 * shared static ramConfig map, the center's config list and persistent storage. A missing asset is
 * logged and nothing is added.
 */
package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource;

import android.app.Activity;
import android.text.TextUtils;

import com.telbevia.game.ninjarushpk.adapter.AdsDataHelper;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.util.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class OfflineConfigSource extends BaseConfigSource {

	public OfflineConfigSource(NinjarushpkConfigInterface adsMogoConfigInterface) {
		super(adsMogoConfigInterface);
	}
	
	/**
	 * Reads the stream line by line through an 8192-char buffer and ends every line with a
	 * newline, so lines a and b come back as a, newline, b, newline. The stream is closed here,
	 * and a read error returns null.
	 */
	private static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is), 8192);
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");

			}
		} catch (IOException e) {
			Logger.e("AdsMOGO SDK",
					"Caught IOException in convertStreamToString()", e);
			return null;
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Logger.e("AdsMOGO SDK",
						"Caught IOException in convertStreamToString()", e);
				// A failing close returns null even after a full read, because this return in
				// finally replaces the normal result.
				return null;
			}
		}
		return sb.toString();
	}

	@Override
	public final void refreshConfig() {
		try {
		Logger.v("AdsMOGO SDK", "read Offline File");
		if (configInterface == null) {
			Logger.i("AdsMOGO SDK", "NinjarushpkConfigSourceOfflineFile refreshConfig adsMogoConfigInterface is null");
			return;
		}
		WeakReference<Activity> weakReference = configInterface.getActivityReference(); 
		if (weakReference == null) {
			Logger.e("AdsMOGO SDK", "weakReference is null");
			return;
		}
		Activity activity = weakReference.get();
		if (activity == null) {
			Logger.e("AdsMOGO SDK", "activity is null");
			return;
		}
		NinjarushpkConfigCenter configCenter = configInterface.getNinjarushpkConfigCenter();
		if (configCenter == null) {
			Logger.e("AdsMOGO SDK", "configCenter is null");
			return;
		}

			String appId = configCenter.getAppid();
			int adType = configCenter.getAdType();
			// For app id abc the asset opened is abc.config. If it is absent, open throws
			// IOException, which lands in the outer catch.
			String fileName = appId + ".config";
			InputStream is = activity.getAssets().open(fileName);
			String response = convertStreamToString(is); 
			
			// The interface, activity and center are fetched again after the read. The method
			// stops without parsing if any of them is now null.
			if (configInterface == null) {
				Logger.i("AdsMOGO SDK", "NinjarushpkConfigSourceOfflineFile parseOfflineConfigurationString adsMogoConfigInterface is null");
				return;
			}
			weakReference = configInterface.getActivityReference(); 
			if (weakReference == null) {
				Logger.e("AdsMOGO SDK", "weakReference is null");
				return;
			}
			activity = weakReference.get();
			if (activity == null) {
				Logger.e("AdsMOGO SDK", "activity is null");
				return;
			}
			configCenter = configInterface.getNinjarushpkConfigCenter();
			if (configCenter == null) {
				Logger.e("AdsMOGO SDK", "configCenter is null");
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(response);
				String countryCode = configCenter.getCountryCode();
				// Ad type 128 takes the fullscreen section and every other type takes the banner
				// section. Country code cn, in any letter case, picks the _cn variant, and any
				// other code picks the _en one.
				if (adType == 128){
					if(countryCode.equalsIgnoreCase("cn")){ 
						jsonObject = jsonObject.getJSONObject("fullscreen_cn");
					}else{
						jsonObject = jsonObject.getJSONObject("fullscreen_en");
					}
				}else{
					if(countryCode.equalsIgnoreCase("cn")){ 
						jsonObject = jsonObject.getJSONObject("banner_cn");
					}else{
						jsonObject = jsonObject.getJSONObject("banner_en");
					}
				}
				if (!TextUtils.isEmpty(jsonObject.toString())) {
					NinjarushpkConfigData configData = AdsDataHelper.parseConfigData(jsonObject.toString(), countryCode);
					if (configData != null) {
						// The key has the same shape RamConfigSource looks up: app id abc, type
						// 128 and country cn give abc128cn.
						NinjarushpkConfigCenter.ramConfig.put(appId + adType + countryCode, configData);
						configCenter.adsMogoConfigDataList.add(configData);
					}
					// Storage gets the selected section's JSON text even when parseConfigData
					// returned null.
					AdsDataHelper.saveConfigData(activity, appId,
							"" + adType, countryCode,
							jsonObject.toString());
				}
			} catch (JSONException e) {
				Logger.e("AdsMOGO SDK",
						"Unable to parse response from JSON. This may or may not be fatal.",e);
			} catch (NullPointerException e) {
				// This catch is also reached when the country code is null, since equalsIgnoreCase
				// is called on it.
				Logger.e("AdsMOGO SDK",
						"Unable to parse response from JSON. This may or may not be fatal.",e);
			}
		} catch (IOException e) {
			Logger.v("AdsMOGO SDK", "No Offline File");
			return;
		}
		
	}
	

}
