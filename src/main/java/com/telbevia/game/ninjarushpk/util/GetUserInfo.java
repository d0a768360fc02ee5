/*
 * Reads device and app facts through Android system services; every method catches failures and
 * returns an empty string, zero or null instead of throwing. The device id falls back to
 * ANDROID_ID when the phone id is missing.
 */
package com.telbevia.game.ninjarushpk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class GetUserInfo {

	/** The phone's device id, else ANDROID_ID, else "". */
	public static String getDeviceID(Context context) {
		String id = null;
		try {
			// A failure here, such as the platform refusing the call, is only logged, so id stays
			// null and the ANDROID_ID fallback below runs.
			id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (Exception e) {
			L.w("AdsMOGO SDK", "getDeviceID:" + e);
		}
		if (TextUtils.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	public static String getIDByMAC(Context context) {
		try {
			WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (Exception e) {
			L.w("AdsMOGO SDK", "getIDByMAC:" + e);
		}
		return "";
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			// Any failure of the package lookup gives 0 instead of an exception.
			return 0;
		}
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getSDcardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getPath();
		}
		// This is null, not an empty string, when external storage is not mounted, so callers must
		// check it before building a path.
		return null;
	}
}
