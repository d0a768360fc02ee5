/*
 * Stand-in for the ad SDK's interstitial host, itl.NinjarushpkInterstitialCore (not part of this
 * project): loads, shows and counts the ad type 128 ads; loads again when one closes or goes stale.
 */
package com.telbevia.game.ninjarushpk.itl;

import android.app.Activity;
import android.view.ViewGroup;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.standin.AdHost;

public class NinjarushpkInterstitialCore extends AdHost implements NinjarushpkInterstitialCloseedListener {

	private boolean loading;
	private boolean showWhenLoaded;
	private boolean showing;

	public NinjarushpkInterstitialCore(Activity activity, String appid) {
		super(activity, appid, 128);
	}

	/** Shows the loaded ad; without one it loads, and shows it once loaded if showWhenLoaded. */
	void show(boolean showWhenLoaded) {
		handler.post(() -> {
			if (adapter != null && adapter.isRequestSucceed() && !adapter.isStaleDated()) {
				showAd();
			} else {
				this.showWhenLoaded = showWhenLoaded;
				load();
			}
		});
	}

	private void showAd() {
		showWhenLoaded = false;
		adapter.showInterstitialAd();
	}

	private void load() {
		if (loading)
			return;
		loading = true;
		if (adapter != null) {
			adapter.clearCache();
			adapter = null;
		}
		loadConfig();
	}

	protected void attach(NinjarushpkAdapter adapter) {
		adapter.setNinjarushpkInterstitialCore(this);
		adapter.setNinjarushpkInterstitialCloseedListener(this);
	}

	protected void noRationLeft() {
		loading = false;
	}

	public void requestAdSuccess(ViewGroup view, int type) {
		handler.post(() -> {
			loading = false;
			if (showWhenLoaded && adapter != null)
				showAd();
		});
	}

	/** The ad's close button: true when an ad was showing. */
	public boolean onClickCloseButton() {
		boolean wasShowing = showing;
		showing = false;
		return wasShowing;
	}

	public void notifyStaleDated(String showAdContent) {
		reload();
	}

	public void countClick(Ration ration) {
		count(ration, true);
	}

	public void countShow(Ration ration) {
		showing = true;
		count(ration, false);
	}

	public void onInterstitialCloseed() {
		reload();
	}

	public void onInterstitialAutomaticClosingCloseed() {
		reload();
	}

	public void onInterstitialEnd() {
		reload();
	}

	private void reload() {
		handler.post(() -> {
			showing = false;
			load();
		});
	}
}
