/*
 * Timer task for the 90-second auto-close: when it fires it logs, cancels the adapter's close
 * timer and reports the interstitial closed with true, whereas a close reported by the ad itself
 * passes false.
 */
package com.telbevia.game.ninjarushpk.adapter;

import com.telbevia.game.ninjarushpk.util.L;

import java.util.TimerTask;

final class CloseTimerTask extends TimerTask {

	private NinjarushpkInterstitialCustomEventPlatformAdapter adapter;

	CloseTimerTask(NinjarushpkInterstitialCustomEventPlatformAdapter adapter) {
		super();

		this.adapter = adapter;
	}

	@Override
	public final void run() {
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform colseedTimeOut");
		adapter.cancelCloseTimer();
		adapter.sendInterstitialCloseed(true);
	}
}
