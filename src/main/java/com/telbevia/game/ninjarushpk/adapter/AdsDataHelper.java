/*
 * Parses ad config JSON into NinjarushpkConfigData with its rations sorted by priority. The raw
 * JSON is cached in a private preferences file under a key built from the app id, ad type and
 * country code. readConfigData reads that text and parses it again. Separately, getCdmaCellInfo
 * turns a CDMA cell location into a map of strings.
 */
package com.telbevia.game.ninjarushpk.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.CellLocation;
import android.telephony.cdma.CdmaCellLocation;

import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigData;
import com.telbevia.game.ninjarushpk.model.obj.Extra;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.util.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdsDataHelper {
	/** Null when the text is not a config; rations sorted by priority. */
	public static NinjarushpkConfigData parseConfigData(String json, String countryCode) {
		// Only JSONException is caught. Bad JSON, a missing "rations" array or a ration without an
		// int "type" returns null; the other fields fall back to opt defaults ("" or 0).
		try {
			JSONObject object = new JSONObject(json);
			Extra extra = new Extra();
			JSONObject extraObject = object.optJSONObject("extra");
			// A missing "extra" becomes an empty object, so timestamp is "" and cl and dl are
			// false.
			if (extraObject == null) {
				extraObject = new JSONObject();
			}
			extra.timestamp = extraObject.optString("timestamp", "");
			extra.cl = extraObject.optBoolean("cl");
			extra.dl = extraObject.optBoolean("dl");
			JSONArray rations = object.getJSONArray("rations");
			ArrayList<Ration> rationList = new ArrayList<Ration>();
			for (int i = 0; i < rations.length(); i++) {
				JSONObject item = rations.getJSONObject(i);
				Ration ration = new Ration();
				ration.nid = item.optString("nid");
				ration.type = item.getInt("type");
				ration.name = item.optString("name");
				ration.key = item.optString("key");
				ration.weight = item.optInt("weight");
				ration.priority = item.optInt("priority");
				ration.timeOut = item.optInt("timeOut");
				ration.ate = item.optInt("ate");
				rationList.add(ration);
			}
			// Sorts by ascending priority, so priorities 3, 1, 2 end up as 1, 2, 3;
			// Collections.sort is stable, so equal priorities keep their JSON order.
			Collections.sort(rationList, new Comparator<Ration>() {
				public int compare(Ration a, Ration b) {
					return Integer.compare(a.priority, b.priority);
				}
			});
			NinjarushpkConfigData configData = new NinjarushpkConfigData();
			configData.setExtra(extra);
			configData.setRationList(rationList);
			return configData;
		} catch (JSONException e) {
			// countryCode is used only in this log line.
			L.e("AdsMOGO SDK", "parse config (" + countryCode + ") failed:" + e.getMessage());
			return null;
		}
	}

	public static void saveConfigData(Context context, String appid, String adType,
			String countryCode, String json) {
		// The key joins appid, adType and countryCode with no separator, and readConfigData must
		// build it the same way; apply() writes asynchronously.
		prefs(context).edit().putString(appid + adType + countryCode, json).apply();
	}

	public static NinjarushpkConfigData readConfigData(Context context, String appid, String adType,
			String countryCode) {
		// Returns null when nothing is stored; a stored text goes through the same parse, so
		// unparsable text also gives null.
		String json = prefs(context).getString(appid + adType + countryCode, null);
		return json == null ? null : parseConfigData(json, countryCode);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("ninjarushpk_config", Context.MODE_PRIVATE);
	}

	/**
	 * Any non-CDMA location, including null, gives an empty map; each value is an int turned into
	 * a string.
	 */
	public static Map<String, String> getCdmaCellInfo(CellLocation cellLocation) {
		Map<String, String> map = new HashMap<String, String>();
		if (cellLocation instanceof CdmaCellLocation) {
			CdmaCellLocation cdma = (CdmaCellLocation) cellLocation;
			map.put("baseStationId", cdma.getBaseStationId() + "");
			map.put("baseStationLatitude", cdma.getBaseStationLatitude() + "");
			map.put("baseStationLongitude", cdma.getBaseStationLongitude() + "");
			map.put("networkId", cdma.getNetworkId() + "");
			map.put("systemId", cdma.getSystemId() + "");
		}
		return map;
	}
}
