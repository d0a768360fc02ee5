/*
 * Stand-in for the ad SDK's interstitial host, itl.NinjarushpkInterstitialCore (the SDK's hosting
 * core is not part of this project). It loads the ad type 128 config through the sources chain,
 * asks the rations in order through the first commit's adapters, shows the loaded ad, counts shows
 * and clicks through SplashCounter, and loads again when the ad closes, ends or goes stale.
 */
package com.telbevia.game.ninjarushpk.itl;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;
import com.telbevia.game.ninjarushpk.controller.CountryHelper;
import com.telbevia.game.ninjarushpk.controller.NinjarushpkCore;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.BaseConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigCenter;
import com.telbevia.game.ninjarushpk.controller.count.AdsCount;
import com.telbevia.game.ninjarushpk.controller.listener.NinjarushpkCoreListener;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.util.AdScheduler;
import com.telbevia.game.ninjarushpk.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class NinjarushpkInterstitialCore implements NinjarushpkConfigInterface, NinjarushpkCoreListener,
		NinjarushpkInterstitialCloseedListener {

	private final WeakReference<Activity> activityReference;
	private final Context appContext;
	private final NinjarushpkConfigCenter configCenter = new NinjarushpkConfigCenter();
	private final AdScheduler scheduler = new AdScheduler();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AdsCount adsCount;
	private ArrayList<Ration> rations;
	private int rationIndex;
	private NinjarushpkAdapter adapter;
	private boolean loading;
	private boolean showWhenLoaded;
	private boolean showing;

	public NinjarushpkInterstitialCore(Activity activity, String appid) {
		activityReference = new WeakReference<Activity>(activity);
		appContext = activity.getApplicationContext();
		configCenter.setAppid(appid);
		configCenter.setAdType(128);
		configCenter.setCountryCode(CountryHelper.getCountryCode(activity));
		adsCount = NinjarushpkCore.newCount(activity, configCenter);
	}

	void show(final boolean showWhenLoaded) {
		handler.post(new Runnable() {
			public void run() {
				if (adapter != null && adapter.isRequestSucceed() && !adapter.isStaleDated()) {
					showAd();
				} else {
					NinjarushpkInterstitialCore.this.showWhenLoaded = showWhenLoaded;
					load();
				}
			}
		});
	}

	private void showAd() {
		showWhenLoaded = false;
		L.d("AdsMOGO SDK", "interstitial show:" + adapter.getRation().name);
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
		final BaseConfigSource chain = NinjarushpkCore.sourcesChain(this);
		scheduler.schedule(new Runnable() {
			public void run() {
				chain.refreshConfig();
				handler.post(new Runnable() {
					public void run() {
						isReadyLoadAd();
					}
				});
			}
		}, 0, TimeUnit.SECONDS);
	}

	private void requestRation(int index) {
		rationIndex = index;
		if (rations == null || index >= rations.size()) {
			L.i("AdsMOGO SDK", "interstitial: no ration left");
			loading = false;
			return;
		}
		adapter = NinjarushpkCore.createAdapter(this, rations.get(index), true);
		if (adapter == null) {
			requestRation(index + 1);
			return;
		}
		adapter.setNinjarushpkInterstitialCore(this);
		adapter.setNinjarushpkCoreListener(this);
		adapter.setNinjarushpkInterstitialCloseedListener(this);
		adapter.setAdCount(adsCount);
		adapter.handle();
	}

	public void requestAdSuccess(ViewGroup view, int type) {
		handler.post(new Runnable() {
			public void run() {
				loading = false;
				L.d("AdsMOGO SDK", "interstitial loaded, show:" + showWhenLoaded);
				if (showWhenLoaded && adapter != null)
					showAd();
			}
		});
	}

	public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
		requestAdSuccess(view, type);
	}

	public void requestAdFail(ViewGroup view) {
		handler.post(new Runnable() {
			public void run() {
				if (adapter != null)
					adapter.clearCache();
				requestRation(rationIndex + 1);
			}
		});
	}

	/** The ad's close button: true when an ad was showing. */
	public boolean onClickCloseButton() {
		L.d("AdsMOGO SDK", "interstitial onClickCloseButton");
		boolean wasShowing = showing;
		showing = false;
		return wasShowing;
	}

	/** The loaded ad went stale: it is dropped and another is loaded. */
	public void notifyStaleDated(String showAdContent) {
		L.d("AdsMOGO SDK", "interstitial stale:" + showAdContent);
		reload();
	}

	public void countClick(Ration ration) {
		NinjarushpkCore.count(scheduler, adsCount, ration, true, appContext);
	}

	public void countShow(Ration ration) {
		showing = true;
		NinjarushpkCore.count(scheduler, adsCount, ration, false, appContext);
	}

	public void onInterstitialCloseed() {
		L.d("AdsMOGO SDK", "interstitial closed");
		reload();
	}

	public void onInterstitialAutomaticClosingCloseed() {
		L.d("AdsMOGO SDK", "interstitial closed itself");
		reload();
	}

	public void onInterstitialEnd() {
		L.d("AdsMOGO SDK", "interstitial ended");
		reload();
	}

	private void reload() {
		handler.post(new Runnable() {
			public void run() {
				showing = false;
				load();
			}
		});
	}

	public WeakReference<Activity> getActivityReference() {
		return activityReference;
	}

	public NinjarushpkConfigCenter getNinjarushpkConfigCenter() {
		return configCenter;
	}

	public AdScheduler getScheduler() {
		return scheduler;
	}

	public String getCountryCode() {
		return configCenter.getCountryCode();
	}

	/** The chain has run: the rations of the config found, asked from the first. */
	public void isReadyLoadAd() {
		if (configCenter.adsMogoConfigDataList.size() <= 0) {
			L.e("AdsMOGO SDK", "interstitial: no config, no ad");
			loading = false;
			return;
		}
		rations = configCenter.adsMogoConfigDataList.getCurConfigData().getRationList();
		requestRation(0);
	}

	public void isSplashNotGetInfo() {
	}

	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {
	}
}
