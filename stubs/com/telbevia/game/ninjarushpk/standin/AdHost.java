/*
 * Stand-in for what the ad SDK's hosts (banner, interstitial, splash; not part of this project) share:
 * what they give their config sources and adapters, and the asking of the rations in turn.
 */
package com.telbevia.game.ninjarushpk.standin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;
import com.telbevia.game.ninjarushpk.adapter.NinjarushpkCustomEventPlatformEnum;
import com.telbevia.game.ninjarushpk.adapter.api.APIAdapter;
import com.telbevia.game.ninjarushpk.controller.CountryHelper;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.BaseConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigCenter;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.OfflineConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.sources.RamConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.sources.RomConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.sources.ServiceConfigSource;
import com.telbevia.game.ninjarushpk.controller.count.AdsCount;
import com.telbevia.game.ninjarushpk.controller.listener.NinjarushpkCoreListener;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.splash.SplashCounter;
import com.telbevia.game.ninjarushpk.util.AdScheduler;
import com.telbevia.game.ninjarushpk.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public abstract class AdHost implements NinjarushpkConfigInterface, NinjarushpkCoreListener {

	public final WeakReference<Activity> activityReference;
	public final Context appContext;
	public final NinjarushpkConfigCenter configCenter = new NinjarushpkConfigCenter();
	public final AdScheduler scheduler = new AdScheduler();
	public final Handler handler = new Handler(Looper.getMainLooper());
	/** The request count of the ration loaded (the splash's ExRequestCountTask reads it). */
	public final AdsCount adsCount;
	public ArrayList<Ration> rations;
	public int rationIndex;
	public NinjarushpkAdapter adapter;
	/** The adapter whose ad is on screen: kept when a later one fails. */
	public NinjarushpkAdapter shownAdapter;
	public RelativeLayout.LayoutParams adParams;

	protected AdHost(Activity activity, String appid, int adType) {
		activityReference = new WeakReference<Activity>(activity);
		appContext = activity.getApplicationContext();
		configCenter.setAppid(appid);
		configCenter.setAdType(adType);
		configCenter.setCountryCode(CountryHelper.getCountryCode(activity));
		adsCount = new AdsCount(activity);
		adsCount.setAid(configCenter.getAppid());
		adsCount.setAdtype(configCenter.getAdType());
		adsCount.setCn(configCenter.getCountryCode());
	}

	protected abstract void attach(NinjarushpkAdapter adapter);

	protected void noRationLeft() {
	}

	public static BaseConfigSource chain(BaseConfigSource... sources) {
		for (int i = 1; i < sources.length; i++)
			sources[i - 1].next = sources[i];
		return sources[0];
	}

	public void loadConfig() {
		final BaseConfigSource ram = chain(new RamConfigSource(this), new RomConfigSource(this), new ServiceConfigSource(this),
				new OfflineConfigSource(this));
		scheduler.schedule(() -> {
			ram.refreshConfig();
			handler.post(this::isReadyLoadAd);
		}, 0, TimeUnit.SECONDS);
	}

	public void isReadyLoadAd() {
		rations = configCenter.adsMogoConfigDataList.size() > 0 ? configCenter.adsMogoConfigDataList.getCurConfigData().getRationList()
				: null;
		requestRation(0);
	}

	public void requestRation(int index) {
		rationIndex = index;
		if (rations == null || index >= rations.size()) {
			L.i("AdsMOGO SDK", "no ration left, adtype:" + configCenter.getAdType());
			noRationLeft();
		} else if (!ask(rations.get(index))) {
			requestRation(index + 1);
		}
	}

	/** Asks the ration's adapter (API for type 66, the stand-in network's for 81-83); false for other types. */
	public boolean ask(Ration ration) {
		adapter = null;
		if (ration.type == NinjarushpkAdapter.NETWORK_TYPE_API) {
			adapter = new APIAdapter(this, ration);
		} else if (ration.type >= NinjarushpkAdapter.NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1
				&& ration.type <= NinjarushpkAdapter.NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3) {
			NinjarushpkCustomEventPlatformEnum platform = NinjarushpkCustomEventPlatformEnum.values()[ration.type
					- NinjarushpkAdapter.NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1];
			adapter = configCenter.getAdType() == 128 ? new StandInInterstitialAdapter(this, ration, platform)
					: new StandInBannerAdapter(this, ration, platform);
		}
		if (adapter == null) {
			L.e("AdsMOGO SDK", "no adapter for type:" + ration.type);
			return false;
		}
		adParams = null;
		attach(adapter);
		adapter.setNinjarushpkCoreListener(this);
		adapter.setAdCount(adsCount);
		adapter.handle();
		return true;
	}

	/** A tap on the shown ad: the adapter names the ration to count, or null when it counts itself. */
	public void click() {
		if (shownAdapter != null) {
			Ration ration = shownAdapter.click();
			if (ration != null)
				count(ration, true);
		}
	}

	/** Sends an impression (click false) or a click of the ration through SplashCounter. */
	public void count(Ration ration, boolean click) {
		AdsCount count = adsCount.clone();
		count.setNid(ration.nid);
		count.setType("" + ration.type);
		scheduler.schedule(() -> {
			if (click)
				new SplashCounter().countClick(count, appContext);
			else
				new SplashCounter().countImpression(count, appContext);
		}, 0, TimeUnit.SECONDS);
	}

	public static RelativeLayout.LayoutParams centered(int width, int height) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		return params;
	}

	public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
		requestAdSuccess(view, type);
	}

	public void requestAdFail(ViewGroup view) {
		handler.post(() -> {
			if (adapter != null && adapter != shownAdapter)
				adapter.clearCache();
			requestRation(rationIndex + 1);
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

	public void isSplashNotGetInfo() {
	}

	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {
		adParams = params;
	}
}
