/*
 * Collects static helpers for a game's ad layer. The main flow is an hourly mark: checkMarkVersion
 * keeps a key-plus-stamp string in per-device preferences, copies it to an empty file on external
 * storage, and reports whether the day or hour has changed since the last call. checkSdcardMark
 * seeds the preference from that file when the preference is empty, and resetMarkFile rebuilds the
 * file after each change. The rest are standalone tools: MD5 hex encoders, a download launcher
 * that starts UpdateService, an SDK class probe, a table from ad type number to adapter class
 * names, WebView zoom hiding, a JSON key test, asset opening, an emulator check and APK package
 * reading.
 */
package com.telbevia.game.ninjarushpk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.telbevia.game.ninjarushpk.controller.service.UpdateService;
import com.telbevia.game.ninjarushpk.model.PlatformInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class NinjarushpkUtilTool {
	/**
	 * Separates the key part from the hour stamp, both in the preference value and in the name of
	 * the mark file. Parsers split on it and take index 0 as the key and index 1 as the stamp.
	 */
	private static final String SUFFIX = "Delimiter";
	/**
	 * Preference key under which the key-plus-stamp mark string is stored.
	 */
	private static final String CACHE_MARK = "mark";
	/**
	 * Name of the directory under the storage path that holds one subdirectory per preference key.
	 */
	private static final String CACHE_STR = "MOGO_AUDIANCE";
	/**
	 * Evaluated once, when the class is loaded, from the platform's external storage root.
	 */
	private static final String SDCARD_PATH = Environment.getExternalStorageDirectory() + "/.Syztem/";

	/**
	 * Compares the stored hour stamp with the current one. Returns 2 when the stored stamp is
	 * from an earlier day, 3 when from an earlier hour of the same day, 0 when unchanged and 1 otherwise.
	 */
	public static synchronized int checkMarkVersion(Context ctx, String view){
		// Starts at 1. It stays 1 when the first-run path in checkSdcardMark returns 1, or when
		// the stored day is later than today's.
		int result = 1;
		// The preference file name joins the package name, the view argument and the MAC-based ID
		// with colons removed, so each view on each device gets its own mark. The same string is
		// passed on as the directory and key name used on storage.
		String packageName = GetUserInfo.getPackageName(ctx)+view+GetUserInfo.getIDByMAC(ctx).replaceAll(":", "");
		SharedPreferences sp = ctx.getSharedPreferences(packageName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// An empty default means no mark has been saved in this preference file yet, so control
		// goes to the storage copy instead.
		String mark = sp.getString(CACHE_MARK, "");
		if(TextUtils.isEmpty(mark)) {
			// checkSdcardMark both decides the result and writes the first mark into this same
			// editor.
			result = checkSdcardMark(packageName, editor);
		} else {
			// The stored value has the form key + SUFFIX + stamp, so marks[0] is the key and
			// marks[1] is the eight-digit yyMMddHH stamp.
			String[] marks = mark.split(SUFFIX);
			// All but the last two digits of the stamp form the yyMMdd day number, and the last
			// two form the hour. An eight-digit stamp therefore splits into six day digits and two
			// hour digits.
			int cacheDay = Integer.parseInt(marks[1].substring(0,marks[1].length()-2));
			int cacheHour = Integer.parseInt(marks[1].substring(marks[1].length()-2, marks[1].length()));
			String hourStr = getCurrentHourStamp();
			// The same split is applied to the current stamp, so day is today's date number and
			// hour is the current hour of day.
			int day = Integer.parseInt(hourStr.substring(0, hourStr.length()-2));
			int hour = Integer.parseInt(hourStr.substring(hourStr.length()-2, hourStr.length()));
			// Because the year comes first, comparing yyMMdd numbers as integers follows calendar
			// order. A stored day later than today is overwritten with the current stamp, and the
			// result stays 1.
			if(day<cacheDay) {
				// Only the stamp is replaced. The key part read from the stored value is kept as
				// it was.
				String value = marks[0]+SUFFIX+hourStr;
				editor.putString(CACHE_MARK, value);
				// commit writes synchronously and returns only after the write, so the preference
				// holds the new value before the storage file is rebuilt to match it.
				editor.commit();
				// Makes the storage directory for this key hold a single empty file named after
				// the new value.
				resetMarkFile(packageName, value);
			} else if(day>cacheDay){
				String value = marks[0]+SUFFIX+hourStr;
				editor.putString(CACHE_MARK, value);
				editor.commit();
				resetMarkFile(packageName, value);
				result = 2;
			}else if(hour>cacheHour){
				String value = marks[0]+SUFFIX+hourStr;
				editor.putString(CACHE_MARK, value);
				editor.commit();
				resetMarkFile(packageName, value);
				result = 3;
			}else if(Integer.parseInt(marks[1]) == Integer.parseInt(hourStr)){
				resetMarkFile(packageName, mark);
				result = 0;
			}else{
				// Reached only on the same day with a stored hour later than the current one.
				// Nothing is written and the result is 0.
				result = 0;
			}
		}
		return result;
	}
	/**
	 * Recovers a mark from external storage when the preference has none, using the result codes
	 * of checkMarkVersion. It writes the preference in every branch except one: the same day with
	 * a stored hour later than now. So a later call usually reads the preference instead of the
	 * storage.
	 */
	private static int checkSdcardMark(String packageName, SharedPreferences.Editor editor){
		int result = 1;
		// An empty storage path skips all file work. The branch at the end seeds only the
		// preference and returns 1.
		String path = GetUserInfo.getSDcardPath();
		if(!TextUtils.isEmpty(path)){
			// The layout is <storage>/<CACHE_STR>/<key>/<key + SUFFIX + stamp>. The mark is an
			// empty file, and its name carries the stamp.
			String cachePath = path+"/"+CACHE_STR;
			File dir = new File(cachePath);
			if(!dir.exists()){
				// The cache directory was missing, so no earlier mark can exist. The key directory
				// and a fresh mark file are created, and the result stays 1.
				dir.mkdir();
				String markPath = cachePath+"/"+packageName;
				File markFile = new File(markPath);
				markFile.mkdir();
				markPath = markPath+"/"+packageName+SUFFIX+getCurrentHourStamp();
				markFile = new File (markPath);
				try {
					// A failure to create the file is only printed. The preference is still
					// written below, so the next call takes the preference path.
					markFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				String value = packageName+SUFFIX+getCurrentHourStamp();
				editor.putString(CACHE_MARK, value);
				editor.commit();
			}else{
				String markPath = cachePath + "/" + packageName;
				File markFile = new File(markPath);
				// The cache directory exists but this key has no directory. It is seeded the same
				// way as the fresh-directory case, and the result stays 1.
				if(!markFile.exists()){
					markFile.mkdir();
					markPath = markPath+"/"+packageName+SUFFIX+getCurrentHourStamp();
					markFile = new File(markPath);
					try {
						markFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
					String value = packageName+SUFFIX+getCurrentHourStamp();
					editor.putString(CACHE_MARK, value);
					editor.commit();
				}else{
					File[] children = markFile.listFiles();
					// With no file, or with several, there is no single stamp to trust. The
					// directory is rebuilt with one fresh mark, and the result stays 1.
					if(children.length == 0){
						String value = packageName+SUFFIX+getCurrentHourStamp();
						editor.putString(CACHE_MARK, value);
						editor.commit();
						resetMarkFile(packageName, value);
					}else if(children.length > 1){
						String value = packageName+SUFFIX+getCurrentHourStamp();
						editor.putString(CACHE_MARK, value);
						editor.commit();
						resetMarkFile(packageName, value);
					}else{
						// The only file's name is parsed like the preference value: the key before
						// SUFFIX, then the eight-digit stamp.
						String markTime = children[0].getName();
						String[] markTimes = markTime.split(SUFFIX);
						int cacheDay = Integer.parseInt(markTimes[1].substring(0,markTimes[1].length()-2));
						int cacheHour = Integer.parseInt(markTimes[1].substring(markTimes[1].length()-2,markTimes[1].length()));
						String hourStr = getCurrentHourStamp();
						int day = Integer.parseInt(hourStr.substring(0,hourStr.length()-2));
						int hour = Integer.parseInt(hourStr.substring(hourStr.length()-2,hourStr.length()));
						// From here the day, hour and full-stamp comparisons mirror
						// checkMarkVersion and return the same codes 2, 3 and 0.
						if(day<cacheDay){
							String value = markTimes[0]+SUFFIX+hourStr;
							editor.putString(CACHE_MARK, value);
							editor.commit();
							resetMarkFile(packageName, value);
						}else if(day>cacheDay){
							String value = markTimes[0]+SUFFIX+hourStr;
							editor.putString(CACHE_MARK, value);
							editor.commit();
							resetMarkFile(packageName, value);
							result = 2;
						}else if(hour>cacheHour){
							String value = markTimes[0]+SUFFIX+hourStr;
							editor.putString(CACHE_MARK, value);
							editor.commit();
							resetMarkFile(packageName, value);
							result = 3;
						}else if(Integer.parseInt(markTimes[1])==Integer.parseInt(hourStr)){
							// When the stamps match, the file name itself becomes the preference
							// value. The file is left as it is because it already matches.
							editor.putString(CACHE_MARK, markTime);
							editor.commit();
							result = 0;
						}else{
							// Same day with a stored hour later than now: the result is 0 and
							// nothing is written to the preference or the file.
							result = 0;
						}
					}
				}
			}
		}else{
			// Without a storage path, the preference is seeded directly with the current stamp and
			// the result is 1.
			String value = packageName+SUFFIX+getCurrentHourStamp();
			editor.putString(CACHE_MARK, value);
			editor.commit();
		}
		return result;
	}
	/**
	 * Returns eight digits in yyMMddHH form for the default time zone. HH runs from 00 to 23, so
	 * the last two characters are the hour of day. A new formatter is built on each call, so no
	 * SimpleDateFormat instance is shared between threads.
	 */
	private static String getCurrentHourStamp() {
		SimpleDateFormat format = new SimpleDateFormat("yyMMddHH");
		return format.format(new Date());
	}
	/**
	 * Rebuilds <storage>/<CACHE_STR>/<packageName> so that it holds one empty file named value.
	 * Callers pass a key + SUFFIX + stamp string, the same value they store in the preference.
	 */
	private static void resetMarkFile(String packageName, String value){
		String path = GetUserInfo.getSDcardPath();
		String cachePath = path+"/"+CACHE_STR;
		File dir = new File(cachePath);
		// The parent is created first because File.mkdir creates only one level, and the key
		// directory below depends on it.
		if(!dir.exists()){
			dir.mkdir();
		}
		String deletPath = cachePath+"/"+packageName;
		File deletFile = new File(deletPath);
		// With no key directory, there is nothing to delete. The directory and the single mark
		// file are simply created.
		if(!deletFile.exists()){
			deletFile.mkdir();
			deletPath = deletPath+"/"+value;
			deletFile = new File (deletPath);
			try {
				deletFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}else{
			// deleteRecursive removes the directory's contents but not the directory itself. The
			// following mkdir therefore finds the directory in place and just returns false before
			// the new file is added.
			deleteRecursive(deletFile);
			deletFile.mkdir();
			deletPath = deletPath+"/"+value;
			deletFile = new File (deletPath);
			try {
				deletFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	// Deletes the contents of a directory recursively; a plain file is deleted itself.
	private static void deleteRecursive(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			// Each child is emptied first and then deleted, because File.delete removes a
			// directory only when it is empty. The directory passed in is not deleted.
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursive(child);
				child.delete();
			}
		} else {
			fileOrDirectory.delete();
		}
	}
	/**
	 * Returns the lowercase 32-character hex MD5 of str's UTF-8 bytes. It returns null if MD5 or
	 * UTF-8 is unavailable. A null str throws NullPointerException at getBytes, which is not
	 * caught.
	 */
	public static String getMd5Hex(String str) {
		MessageDigest md5 = null;
		String md5_str = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(str.getBytes("UTF-8"));

		} catch (NoSuchAlgorithmException e) {
			return md5_str;
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return md5_str;
		}
		byte[] hashBytes = md5.digest();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < hashBytes.length; i++) {
			// Masking with 0xFF turns the signed byte into 0 to 255. toHexString gives a single
			// digit below 16, so a "0" is prefixed: byte 0x0A becomes "a" and then "0a", while
			// byte -1 becomes 255 and "ff".
			if (Integer.toHexString(0xFF & hashBytes[i]).length() == 1)
				sb.append("0").append(Integer.toHexString(0xFF & hashBytes[i]));
			else
				sb.append(Integer.toHexString(0xFF & hashBytes[i]));
		}
		md5_str = sb.toString();
		return md5_str;
	}
	/**
	 * Does nothing if context is null. With a non-empty link, it shows a start toast and hands the
	 * link, title and prompt flag to UpdateService. Otherwise it shows only the error toast. The
	 * prompt flag is stored under the extra name "promptInstall".
	 */
	public static void startDownload(int promptDownload, String marcket,String title, Context context,String s2sDownPkg,String iurl,String rurl,String durl){
		if(context != null){
			if(marcket != null&&!marcket.equals("")){
				// The title is embedded in quotes in both messages.
				Toast.makeText(context, "\""+title+"\"开始下载", Toast.LENGTH_SHORT).show();
					Intent downloadIntent = new Intent(context, UpdateService.class);
					downloadIntent.putExtra("promptInstall", promptDownload);
				    downloadIntent.putExtra("mogo_title", title);
				    downloadIntent.putExtra("mogo_link", marcket);
				// The four extra values are attached as a group when any one of them is non-empty.
				// The others are then put too, even if they are null or empty.
				if(!TextUtils.isEmpty(durl) || !TextUtils.isEmpty(iurl) || !TextUtils.isEmpty(rurl) || !TextUtils.isEmpty(s2sDownPkg)){
					downloadIntent.putExtra("durl", durl);
					downloadIntent.putExtra("iurl", iurl);
					downloadIntent.putExtra("rurl", rurl);
					downloadIntent.putExtra("pkg", s2sDownPkg);
				}
				// startService returns at once. The download itself runs in UpdateService.
				context.startService(downloadIntent);
			}else{
				Toast.makeText(context, "\""+title+"\"下载地址存在异常", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Probes for an SDK class by name. If it is present but a companion class is missing, the
	 * method logs a warning in two languages and, on an emulator with a live activity, shows a
	 * confirm dialog. If the first class is absent, it returns without output.
	 */
	public static void checkBaiduSdkVersion(final Activity context){
		Class<?> cls = null;
		try {
			// If this class is absent, ClassNotFoundException goes to the outer catch and the
			// method ends silently.
			cls = Class.forName("com.baidu.mobads.AdView");
			if(cls != null){
				try {
					// The warnings and dialog are triggered only when this second lookup fails.
					// Any Exception it throws is caught right here.
					Class.forName("com.baidu.mobads.AdService");
				} catch (Exception e) {
					Log.e("AdsMOGO SDK","您使用的百度SDK不是最佳版本。");
					Log.e("AdsMOGO SDK","建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，");
					Log.e("AdsMOGO SDK","此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，");
					Log.e("AdsMOGO SDK","可以最大程度的保证广告的正常展示及您的APP稳定运行。");
					Log.e("AdsMOGO SDK","The Baidu SDK you are using is not the optimum one.");
					Log.e("AdsMOGO SDK","An updated version from AdsMoGo website is highly recommanded.  It has passed the joint debugging and test of Baidu and AdsMOGO. A more stable version can best optimise your APP performance.");
					if(context != null){
						try {
							// The dialog is shown only when the activity is not finishing and
							// isEmulator returns true. On other devices the log lines are the only
							// output.
							if(!context.isFinishing() && isEmulator(context)){
								AlertDialog.Builder builder = new AlertDialog.Builder(context);
										builder.setMessage("您使用的百度SDK不是最佳版本。建议您使用在芒果官网下载(即芒果SDK中附带)的百度SDK，此SDK是百度与芒果技术联调测试通过后双方认证的最稳定版本，可以最大程度的保证广告的正常展示及您的APP稳定运行。")
										.setTitle("提示")
										.setPositiveButton("确认", new PositiveClickListener())
										.setNegativeButton("取消", new NegativeClickListener());
										AlertDialog dialog = builder.create();
										// The window type is set before show, so the dialog opens
										// as a system alert window. Exceptions from building or
										// showing it are swallowed by the catch below.
										dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
										dialog.show();
							}
						} catch (Exception ignored) {
						}
					}
				}
			}
		} catch (ClassNotFoundException e) {
		}
	}
	/**
	 * Builds a new PlatformInfo for an ad type number, filling in adapter class names for banner,
	 * interstitial, video and splash. The type fields pair with the name fields. For example, case
	 * 1 sets type 0 with only SDK adapter names, type 2000 sets type 1 with only API adapter
	 * names, and case 21 sets type 2 with both.
	 */
	public static PlatformInfo getPlatformInfo(int adType){
		L.i("AdsMOGO SDK", "getPlatformInfo type:" + adType);
		PlatformInfo adatper = new PlatformInfo();
		// Type 2000 is handled before the switch and returns early. It fills banner, interstitial
		// and splash with API adapter names and leaves the video fields unassigned.
		if(adType == 2000) {
			adatper.bannerType = 1;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.NinjarushpkS2sAdapter";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 1;
			adatper.interstitialApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.NinjarushpkItlAdapter";
			adatper.interstitialSdkAdapter = "";
			adatper.interstitialFlag = 1;
			adatper.splashType = 1;
			adatper.splashApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.NinjarushpkS2sAdapter";
			adatper.splashSdkAdapter = "";
			return adatper;
		}
		// A case leaves any field it does not assign at the value the new PlatformInfo was
		// constructed with. For example, case 92 sets only video fields and case 106 only banner
		// fields.
		switch(adType){
		case 1:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.GoogleServiceAdMobAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.GoogleServiceInterstitialAdMobAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 6:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.MillennialAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.MillennialInterstitialAdapter";
			adatper.interstitialFlag = 0;
			break;
		case 7:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.GreystripeAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.GreystripeInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		// Cases 9, 27, 45, 48 and 54 assign identical values. Every format goes through the same
		// two custom adapter names, with the interstitial name also used for video.
		case 9:
			adatper.bannerType = 1;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomAdapter";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 1;
			adatper.interstitialApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomInterstitialAdapter";
			adatper.interstitialSdkAdapter = "";
			adatper.videoType = 1;
			adatper.videoApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomInterstitialAdapter";
			adatper.videoSdkAdapter = "";
			adatper.interstitialFlag = 1;
			adatper.videoFlag = 1;
			adatper.splashType = 1;
			adatper.splashApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomAdapter";
			adatper.splashSdkAdapter = "";
			break;
		case 12:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.MdotMAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 18:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.InmobiSdkAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.InmobiInterstitialSdkAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 20:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.ZestAdzAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 21:
			adatper.bannerType = 2;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.AXdXCXhXiXnXaApiAdapter";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdChinaAdapter";
			adatper.interstitialType = 2;
			adatper.interstitialApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.AXdXCXhXiXnXaXInterstitalApiAdapter";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdChinaInterstitalAdapter";
			adatper.videoType = 2;
			adatper.videoApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.AXdXCXhXiXnXaVideoApiAdapter";
			adatper.videoSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdChinaInterstitalAdapter";
			adatper.splashType = 2;
			adatper.splashApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.AXdXCXhXiXnXaSplashApiAdapter";
			adatper.splashSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdChinaSplashAdapter";
			adatper.interstitialFlag = 1;
			adatper.videoFlag = 1;
			break;
		case 22:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.WiyunAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 23:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.WoobooAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.WoobooInterstitialAdapter";
			adatper.interstitialFlag = 0;
			break;
		case 24:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.YoumiAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.YoumiInterstitialAdapter";
			adatper.interstitialFlag = 0;
			break;
		case 26:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.SmartMADAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.SmartMADInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 27:
			adatper.bannerType = 1;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomAdapter";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 1;
			adatper.interstitialApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomInterstitialAdapter";
			adatper.interstitialSdkAdapter = "";
			adatper.videoType = 1;
			adatper.videoApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomInterstitialAdapter";
			adatper.videoSdkAdapter = "";
			adatper.interstitialFlag = 1;
			adatper.videoFlag = 1;
			adatper.splashType = 1;
			adatper.splashApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomAdapter";
			adatper.splashSdkAdapter = "";
			break;
		case 28:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdTouchAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 29:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.DomobAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.DomobInterstitialAdapter";
			adatper.interstitialFlag = 1;
			adatper.splashType = 0;
			adatper.splashApiAdapter = "";
			adatper.splashSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.DomobSplashAdapter";
			break;
		case 30:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.VponCNAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.VponCNInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 31:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.MobiSageAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.MobiSageInterstitialAdapter";
			adatper.interstitialFlag = 1;
			adatper.splashType = 0;
			adatper.splashApiAdapter = "";
			adatper.splashSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.MobiSageSplashAdapter";
			break;
		case 32:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AirAdAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 33:
			adatper.bannerType = 2;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.AXdXwXoApiAdapter";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdwoAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdwoInterstitialAdapter";
			adatper.interstitialFlag = 1;
			adatper.splashType = 0;
			adatper.splashApiAdapter = "";
			adatper.splashSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdwoSplashAdapter";
			break;
		case 34:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.LSenseAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.LSenseInterstitialAdapter";
			adatper.interstitialFlag = 0;
			break;
		case 35:
			adatper.bannerType = 1;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.SXmXaXaXtXoAdapter";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 36:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AppMediaAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 39:
			adatper.bannerType = 1;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.AnMobAPIAdapter";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			adatper.interstitialFlag = 0;
			break;
		case 40:
			adatper.bannerType = 2;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.IZPAdAdapter";
			adatper.interstitialType = 1;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			adatper.interstitialFlag = 1;
			break;
		case 44:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.BaiduJsonAdapter";
			adatper.interstitialType = 2;
			adatper.interstitialApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.BaiDuInterstitialApiAdapter";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.BaiduInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 45:
			adatper.bannerType = 1;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomAdapter";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 1;
			adatper.interstitialApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomInterstitialAdapter";
			adatper.interstitialSdkAdapter = "";
			adatper.videoType = 1;
			adatper.videoApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomInterstitialAdapter";
			adatper.videoSdkAdapter = "";
			adatper.interstitialFlag = 1;
			adatper.videoFlag = 1;
			adatper.splashType = 1;
			adatper.splashApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomAdapter";
			adatper.splashSdkAdapter = "";
			break;
		case 46:
			adatper.bannerType = 1;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.LXmXMXoXbAPIAdapter";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 1;
			adatper.interstitialApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.LXmXMXoXbInterstitialAPIAdapter";
			adatper.interstitialSdkAdapter = "";
			adatper.interstitialFlag = 1;
			break;
		case 47:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.ZhidianAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 48:
			adatper.bannerType = 1;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomAdapter";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 1;
			adatper.interstitialApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomInterstitialAdapter";
			adatper.interstitialSdkAdapter = "";
			adatper.videoType = 1;
			adatper.videoApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomInterstitialAdapter";
			adatper.videoSdkAdapter = "";
			adatper.interstitialFlag = 1;
			adatper.videoFlag = 1;
			adatper.splashType = 1;
			adatper.splashApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomAdapter";
			adatper.splashSdkAdapter = "";
			break;
		case 50:
			adatper.bannerType = 2;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.FXrXaXcXtXaXlAdapter";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.FractalSDKAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.FractalInterstitialSDKAdapter";
			adatper.interstitialFlag = 0;
			break;
		case 53:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.MobWINAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 54:
			adatper.bannerType = 1;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomAdapter";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 1;
			adatper.interstitialApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomInterstitialAdapter";
			adatper.interstitialSdkAdapter = "";
			adatper.videoType = 1;
			adatper.videoApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomInterstitialAdapter";
			adatper.videoSdkAdapter = "";
			adatper.interstitialFlag = 1;
			adatper.videoFlag = 1;
			adatper.splashType = 1;
			adatper.splashApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.PublicCustomAdapter";
			adatper.splashSdkAdapter = "";
			break;
		case 55:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AlimamaAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AlimamaInterstitialAdapter";
			adatper.interstitialFlag = 0;
			break;
		case 56:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.WeiQianAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.WeiQianInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 57:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdAderInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 59:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AllYesAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 60:
			adatper.bannerType = 2;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.AXdXuXuAdapter";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdAduuAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdAduuInterstitialAdapter";
			adatper.interstitialFlag = 1;
			adatper.splashType = 0;
			adatper.splashApiAdapter = "";
			adatper.splashSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdAduuSplashAdapter";
			break;
		case 62:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.UmengWWWAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 63:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.MidiAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.MidiInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 66:
			adatper.bannerType = 1;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.APIAdapter";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 67:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.JuDianAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 69:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.MomarkAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 70:
			adatper.bannerType = 1;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.AXdXfXoXnXiXcAdapter";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 74:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.ChartboostInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 75:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.GuoMengAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.GuoMengInterstitialAdapter";
			adatper.interstitialFlag = 0;
			break;
		case 77:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.YJFAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.YJFInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 79:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.PunchBoxAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.PunchBoxInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 80:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.PingCooAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.PingCooInterstitialAdapter";
			adatper.interstitialFlag = 0;
			break;
		case 81:
			// Cases 81, 82 and 83 set type 3 for banner and interstitial, with both adapter names
			// empty, and set interstitialFlag to 1.
			adatper.bannerType = 3;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 3;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			adatper.interstitialFlag = 1;
			break;
		case 82:
			adatper.bannerType = 3;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 3;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			adatper.interstitialFlag = 1;
			break;
		case 83:
			adatper.bannerType = 3;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 3;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			adatper.interstitialFlag = 1;
			break;
		case 85:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.LomarkAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.LomarkInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 88:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.MixInterstitialAdapter";
			adatper.interstitialFlag = 0;
			break;
		case 89:
			adatper.bannerType = 2;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.LeadboltAdapter";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 90:
			adatper.bannerType = 2;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.MobFoxBannerApiAdapter";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.MobFoxBannerAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.MobFoxInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 91:
			adatper.bannerType = 2;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.MojivaAdapter";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			break;
		case 92:
			// Case 92 fills only the video fields, with an SDK adapter name and videoFlag 0.
			adatper.videoType = 0;
			adatper.videoApiAdapter = "" ;
			adatper.videoSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.VungleVideoAdapter";
			adatper.videoFlag = 0;
			break;
		case 95:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.HaoBaiAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "";
			adatper.interstitialFlag = 0;
			break;
		case 99:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdarriveAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdarriveInterstitialAdapter";
			adatper.interstitialFlag = 1;
			adatper.splashType = 0;
			adatper.splashApiAdapter = "";
			adatper.splashSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdarriveSplashAdapter";
			break;
		case 104:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.OtomodAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.OtomodInterstitialAdapter";
			adatper.interstitialFlag = 0;
			adatper.splashType = 0;
			adatper.splashApiAdapter = "";
			adatper.splashSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.OtomodSplashAdapter";
			break;
		case 106:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.IiSenseAdapter";
			break;
		case 107:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.GuangDianTongAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.GuangDianTongInterstitialAdapter";
			adatper.interstitialFlag = 1;
			adatper.splashType = 0;
			adatper.splashApiAdapter = "";
			adatper.splashSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.GuangDianTongSplashAdapter";
			break;
		case 108:
			adatper.bannerType = 2;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.AdsameApiAdapter";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdsameAdapter";
			adatper.interstitialType = 1;
			adatper.interstitialApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.AdsameInterstitialApiAdapter";
			adatper.interstitialSdkAdapter = "";
			adatper.interstitialFlag = 1;
			adatper.splashType = 0;
			adatper.splashApiAdapter = "";
			adatper.splashSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdsameSplashAdapter";
			break;
		case 110:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 1;
			adatper.interstitialApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.RenrenInterstitialApiAdapter";
			adatper.interstitialSdkAdapter = "";
			adatper.interstitialFlag = 1;
			break;
		case 114:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.AdWalkerInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 115:
			adatper.bannerType = 2;
			adatper.bannerApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.BeiJingMobileApiAdapter";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.BeiJingMoblieAdAdapter";
			adatper.interstitialType = 2;
			adatper.interstitialApiAdapter = "com.telbevia.game.ninjarushpk.adp.a2.BeiJingMobileInterstitialApiAdapter";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.BeiJingMoblieAdInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 135:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.YuanChuangAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.YuanChuangInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		case 145:
			adatper.bannerType = 0;
			adatper.bannerApiAdapter = "";
			adatper.bannerSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.ZMediaAdapter";
			adatper.interstitialType = 0;
			adatper.interstitialApiAdapter = "";
			adatper.interstitialSdkAdapter = "com.telbevia.game.ninjarushpk.adp.sdk.ZMediaInterstitialAdapter";
			adatper.interstitialFlag = 1;
			break;
		// An unknown type number returns the object with no fields assigned by this method.
		default:
			break;
		}
		return adatper;
	}
	/**
	 * On API 11 and above, zoom controls are hidden through setDisplayZoomControls(false). Below
	 * that, WebView's private mZoomButtonsController field is replaced by reflection with a new
	 * controller whose zoom controls are set to GONE.
	 */
	public static void disableZoomControls(WebSettings settings,WebView webview) {
		boolean hasDisplayControls = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			settings.setDisplayZoomControls(false);
			hasDisplayControls = true;
		}
		// hasDisplayControls only records whether the API 11 branch ran, so the reflection path
		// runs only on older platforms.
		if (!hasDisplayControls) {
			try {
				// If WebView has no field with this name, NoSuchFieldException is printed and the
				// WebView is left unchanged.
				Field webviewField = WebView.class.getDeclaredField("mZoomButtonsController");
				webviewField.setAccessible(true);
				ZoomButtonsController zoomBtnController = new ZoomButtonsController(
						webview);
				zoomBtnController.getZoomControls().setVisibility(View.GONE);
				try {
					// setAccessible(true) was called above so the private field can be written. A
					// failed write is only printed, and the method returns normally.
					webviewField.set(webview, zoomBtnController);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Returns true only when requestParam parses as a JSON object with a top-level "rts" key. Null
	 * input, malformed text and a JSON array all fail to parse, so the catch returns false.
	 */
	public static boolean hasRtsKey(String requestParam){
		try {
			JSONObject json = new JSONObject(requestParam);
			return json.has("rts");
		} catch (Exception e) {
			return false;
		}
	}
	/**
	 * Returns the opened asset stream, or null when the asset cannot be opened; that error is
	 * printed and logged. The caller owns a returned stream and must close it.
	 */
	public static InputStream openAsset(Context conText ,String fileName) {
		InputStream is = null;
		final AssetManager am = conText
				.getResources().getAssets();
		try {
			is = am.open(fileName);
		} catch (IOException e) {
			e.printStackTrace();
			L.e("AdsMOGO SDK", "Read assets images error" + e.getMessage());
		}
		return is;
	}
	/**
	 * Returns true when the device ID equals the fixed fifteen-character string compared here.
	 * Otherwise, including when the ID is null, it checks whether Build.MODEL is "sdk" or
	 * "google_sdk".
	 */
	public static boolean isEmulator(Context context){
		boolean result = false;
		try {
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			if (device_id != null && device_id.equals("000000000000000")) {
				result = true;
			}else{
				result = Build.MODEL.equals("sdk")|| Build.MODEL.equals("google_sdk");
			}
		} catch (Exception e) {
		}
		// An exception from getting the service or the device ID, such as a SecurityException
		// without phone-state permission, is swallowed, and false is returned.
		return result;
	}
	/**
	 * Returns "" for null or empty input. For the one special string, it returns that string twice
	 * plus "00": 15 + 15 + 2 = 32 characters, the same length as the digest output. Otherwise it
	 * returns the lowercase MD5 hex of the platform-default-charset bytes. Unlike getMd5Hex, it
	 * returns "" rather than null when MD5 is unavailable.
	 */
	public static String convertToHex(String str){
		String strCode = ""; 		
		try {
		if(!TextUtils.isEmpty(str)){
			if(str.equals("000000000000000")){
				strCode = str + str +"00";
			}else{
				byte[] tmpbyte = str.getBytes();
				MessageDigest md = MessageDigest.getInstance("MD5");
			    byte[] strByte = md.digest(tmpbyte);		 
			    StringBuffer strHexString = new StringBuffer();
				for(int i = 0;i<strByte.length;i++){
					int value = strByte[i];
					// Adding 256 maps negative bytes to 128 to 255, so -16 becomes 240 and "f0".
					// Values below 16 get a leading "0", keeping two characters per byte.
					if(value < 0)
						value = value+256;
					if (value<16)
						strHexString.append("0");
					strHexString.append(Integer.toHexString(value));
				}
				strCode = strHexString.toString();
			}
		}
		} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
		}
		return strCode;
	}
	/**
	 * Hashes the platform-default-charset bytes of info with MD5. Each of the 16 digest bytes then
	 * yields two characters from the table, giving 32 characters. It returns null if MD5 is
	 * unavailable, and a null info throws NullPointerException.
	 */
	public static String encrypt(String info) {
		String strCode = null;
		char[] chars = new char[] {
				'9','0','6','e','d','c','1','b',
				'3','8','7','2','a','5','f','4'
		};
		try {
			byte[] tmpbyte = info.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(tmpbyte);
			byte[] strByte = md.digest();
			char[] str = new char[32];
			int k = 0;
		    for (int i = 0; i<16; i++){
			    byte c = strByte[i];
			    // >>> binds tighter than &, so this is (c >>> 4) & 0xf, the high nibble. The mask
			    // removes the sign extension of a negative byte: byte -1 gives 15 for both
			    // nibbles, and both index the table's last entry.
			    str[k++] = chars[(c >>> 4&0xf)];
			    str[k++] = chars[(c & 0xf)];
		    }
		    strCode = new String(str);			    
		}catch (NoSuchAlgorithmException ignored) {}
		return strCode;
	}
	/**
	 * Reads the package name from an APK file's manifest without installing it. It returns null
	 * when getPackageArchiveInfo cannot parse the file.
	 */
	public static String getApkPackageName(Context context,String filePath){
        PackageManager manager = context.getPackageManager();
        PackageInfo pkgInfo = manager.getPackageArchiveInfo(filePath,
                PackageManager.GET_ACTIVITIES);
 
        if (pkgInfo != null) {
            return pkgInfo.applicationInfo.packageName;
        }
        return null;
    }
	/**
	 * Calls startDownload with 0 as the prompt flag and null for all four extra values, so the
	 * extras block in startDownload is never entered from here.
	 */
	public static void downloadAPK(int promptDownload, String packageName, String marcket,String title, Context context) {
		startDownload(0, marcket, title, context, null, null, null, null);
	}
}
