package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource;

import android.app.Activity;
import android.content.Context;

import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Timer;

/** One step of a config chain (ram, rom, service, offline); a step asks next when it has nothing. */
public abstract class BaseConfigSource {

	public BaseConfigSource next;

	protected NinjarushpkConfigInterface configInterface;
	protected NinjarushpkConfigCenter configCenter;
	protected Context context;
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

	protected void onConfigReady() {
		Logger.i("AdsMOGO SDK", "config ready, adType:" + configCenter.getAdType());
	}

	public void startSplashCheck(long delayMillis) {
		timer = new Timer(true);
		timer.schedule(new SplashCheckTask(new ConfigHolder(this)), delayMillis);
	}
}
