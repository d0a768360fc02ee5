/*
 * Timer task that ends the wait for splash configuration. If the holder's source has any config,
 * it marks the source ready and tells the interface to load an ad. When the current config's extra
 * flag cl is set, it calls SplashUtil.handleCrashLog with the app id. Otherwise it reports that no
 * info came.
 */
package com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource;

import com.telbevia.game.ninjarushpk.util.Logger;
import com.telbevia.game.ninjarushpk.util.SplashUtil;

import java.util.TimerTask;

final class SplashCheckTask extends TimerTask {
	private ConfigHolder holder;
	SplashCheckTask(ConfigHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		Logger.d("AdsMOGO SDK", "get splash config ok");
		Logger.d("AdsMOGO SDK", "configList size:"+holder.source.configCenter.adsMogoConfigDataList.size()); 
		if (holder.source.configCenter.adsMogoConfigDataList.size() > 0) { 
			holder.source.onConfigReady();
			holder.source.configInterface.isReadyLoadAd(); 
			Logger.d("AdsMOGO SDK", "crash cl:"+holder.source.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl);
			if (holder.source.configCenter.adsMogoConfigDataList.getCurConfigData().getExtra().cl) { 
				SplashUtil.handleCrashLog(holder.source.context.getApplicationContext(), holder.source.configCenter.getAppid()); 
			}
		} else {
			holder.source.configInterface.isSplashNotGetInfo();
		}
		// Cancelling the source's timer makes this a one-shot check.
		holder.source.timer.cancel();
	}
}
