package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource;

import android.app.Activity;
import android.content.Context;

import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Timer;

/**
 * One step of a config chain. A host links the steps through next (ram, rom, service, offline)
 * and calls refreshConfig on the first; each step asks next when it has nothing.
 */
public abstract class BaseConfigSource {

	public BaseConfigSource next;

	protected NinjarushpkConfigInterface configInterface;
	protected NinjarushpkConfigCenter configCenter;
	/** The application context, or null when the host had no activity. */
	protected Context context;
	/** The splash check's timer; SplashCheckTask cancels it. */
	protected Timer timer;

	public BaseConfigSource(NinjarushpkConfigInterface configInterface) {
		this.configInterface = configInterface;
		if (configInterface != null) {
			configCenter = configInterface.getNinjarushpkConfigCenter();
			WeakReference<Activity> activityReference = configInterface.getActivityReference();
			Activity activity = activityReference == null ? null : activityReference.get();
			if (activity != null) {
				context = activity.getApplicationContext();
			}
		}
	}

	public abstract void refreshConfig();

	/** Called by the splash check when the chain has put a config in the list. */
	protected void onConfigReady() {
		Logger.i("AdsMOGO SDK", "config ready, appid:" + configCenter.getAppid() + " adType:"
				+ configCenter.getAdType() + " rations:"
				+ configCenter.adsMogoConfigDataList.getCurConfigData().getRationList().size());
	}

	/**
	 * Reports to the host, delayMillis from now, whether the chain found a config (isReadyLoadAd)
	 * or not (isSplashNotGetInfo).
	 */
	public void startSplashCheck(long delayMillis) {
		timer = new Timer(true);
		timer.schedule(new SplashCheckTask(new ConfigHolder(this)), delayMillis);
	}
}
