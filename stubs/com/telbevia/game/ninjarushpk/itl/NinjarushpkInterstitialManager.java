/*
 * Stand-in for the ad SDK's interstitial entry point, itl.NinjarushpkInterstitialManager (not part
 * of this project): holds the one interstitial host of the app.
 */
package com.telbevia.game.ninjarushpk.itl;

import android.app.Activity;

public class NinjarushpkInterstitialManager {

	private static NinjarushpkInterstitialManager instance;

	private final NinjarushpkInterstitialCore core;

	private NinjarushpkInterstitialManager(NinjarushpkInterstitialCore core) {
		this.core = core;
	}

	public static void init(Activity activity, String appid) {
		instance = new NinjarushpkInterstitialManager(new NinjarushpkInterstitialCore(activity, appid));
	}

	public static NinjarushpkInterstitialManager shareInstance() {
		return instance;
	}

	public void defaultInterstitialShow(boolean showWhenLoaded) {
		core.show(showWhenLoaded);
	}
}
