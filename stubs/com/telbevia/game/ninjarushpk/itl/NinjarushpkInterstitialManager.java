/*
 * Stand-in for the ad SDK's interstitial entry point, itl.NinjarushpkInterstitialManager (the SDK's
 * hosting core is not part of this project): holds the one interstitial host of the app.
 */
package com.telbevia.game.ninjarushpk.itl;

import android.app.Activity;

public class NinjarushpkInterstitialManager {

	private static NinjarushpkInterstitialManager instance;

	private final NinjarushpkInterstitialCore core;

	private NinjarushpkInterstitialManager(NinjarushpkInterstitialCore core) {
		this.core = core;
	}

	/** Makes the host; nothing is asked of the servers until an ad is wanted. */
	public static void init(Activity activity, String appid) {
		instance = new NinjarushpkInterstitialManager(new NinjarushpkInterstitialCore(activity, appid));
	}

	public static NinjarushpkInterstitialManager shareInstance() {
		return instance;
	}

	/**
	 * Shows the loaded ad. Without one it starts loading; with showWhenLoaded the ad is shown as
	 * soon as it has loaded, else it waits for the next call.
	 */
	public void defaultInterstitialShow(boolean showWhenLoaded) {
		core.show(showWhenLoaded);
	}
}
