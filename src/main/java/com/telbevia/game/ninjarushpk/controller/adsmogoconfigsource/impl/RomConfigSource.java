/*
 * Serves configuration that AdsDataHelper has stored on the device. On a miss it clears the global
 * romConfigLoaded flag and passes the request to the next source. On a hit it sets the flag, adds
 * the data to the center's list and caches it in ramConfig. It then still queues a call to the
 * next source through RomRefreshRunnable, so the chain goes on after a hit.
 */
package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl;

import android.app.Activity;

import com.telbevia.game.ninjarushpk.adapter.AdsDataHelper;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigCenter;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigData;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.BaseConfigSource;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.util.AdScheduler;
import com.telbevia.game.ninjarushpk.util.Logger;
import com.telbevia.game.ninjarushpk.util.NinjarushpkUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public final class RomConfigSource extends BaseConfigSource {

	/**
	 * One timer per instance, made at its first type-32 hit. ResetFlagTask cancels it after its
	 * first run, so this instance cannot schedule on it again.
	 */
	Timer timer;
	
	public RomConfigSource(NinjarushpkConfigInterface configInterface) {
		super(configInterface);
	}
	
	/**
	 * Holds the most recent ResetFlagTask; each type-32 hit replaces it.
	 */
	private TimerTask timerTask = null;

	@Override
	public final void refreshConfig() {
		if (configInterface == null) {
			Logger.i("AdsMOGO SDK",
					"NinjarushpkConfigRomSourceFast refreshConfig adsMogoConfigInterface is null");
			return;
		}
		NinjarushpkConfigCenter configCenter = configInterface
				.getNinjarushpkConfigCenter();
		if (configCenter == null) {
			Logger.e("AdsMOGO SDK", "configCenter is null");
			return;
		}
		// Without a list there is nowhere to put a result, so the method stops before reading
		// storage.
		if (configCenter.adsMogoConfigDataList == null) {
			Logger.i("AdsMOGO SDK",
					"NinjarushpkConfigRomSourceFast refreshConfig adsMogoConfigDataList is null");
			return;
		}
		WeakReference<Activity> weakReference = configInterface
				.getActivityReference();
		if (weakReference == null) {
			Logger.e("AdsMOGO SDK", "weakReference is null");
			return;
		}
		Activity activity = weakReference.get();
		if (activity == null) {
			Logger.i("AdsMOGO SDK",
					"NinjarushpkConfigRomSourceFast refreshConfig adsMogoLayout is null");
			return;
		}

		String appid = configCenter.getAppid();
		int adType = configCenter.getAdType();
		String countryCode = configCenter.getCountryCode();
		NinjarushpkConfigData configData = AdsDataHelper.readConfigData(activity, appid,
				"" + adType, countryCode);
		if (configData == null) {
			Logger.i("AdsMOGO SDK", "rom is null");
			NinjarushpkUtil.romConfigLoaded = false;
			if (next != null) {
				next.refreshConfig();
			}
		} else {
			NinjarushpkUtil.romConfigLoaded = true;
			// For splash type 32, splashWaiting is cleared one second after a stored config is
			// found. ServiceConfigSource checks that flag to decide whether a fetched config is
			// added or kept pending.
			if(configCenter.getAdType() == 32){
				timerTask = new ResetFlagTask(this);
				if (timer == null) {
					timer = new Timer();
				}
				timer.schedule(timerTask, 1000);
			}
			Logger.i("AdsMOGO SDK", "rom not is null");
			configCenter.adsMogoConfigDataList.add(configData);
			NinjarushpkConfigCenter.ramConfig.put(appid + adType + countryCode,
					configData);
			AdScheduler scheduler = configInterface.getScheduler();
			if (scheduler != null) {
				// The runnable calls next.refreshConfig. With no scheduler, the chain stops at
				// this hit.
				scheduler.schedule(new RomRefreshRunnable(this,
						configData.getExtra().timestamp, this), 0,
						TimeUnit.SECONDS);
			}
		}
	}

}
