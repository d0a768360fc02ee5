/*
 * Stand-in for the ad SDK's banner host, controller.NinjarushpkCore (the SDK's hosting core is not
 * part of this project). A RelativeLayout that starts itself: it loads the ad type 2 config through
 * the sources chain, asks the rations in order through the first commit's adapters, shows the view
 * of the first that succeeds, flips to the next ad when it refreshes, and counts impressions and
 * clicks through AdsCount and SplashCounter. Also holds what the interstitial and splash hosts share.
 */
package com.telbevia.game.ninjarushpk.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;
import com.telbevia.game.ninjarushpk.adapter.NinjarushpkCustomEventPlatformEnum;
import com.telbevia.game.ninjarushpk.adapter.api.APIAdapter;
import com.telbevia.game.ninjarushpk.anim.FlipAnimation;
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
import com.telbevia.game.ninjarushpk.standin.StandInBannerAdapter;
import com.telbevia.game.ninjarushpk.standin.StandInInterstitialAdapter;
import com.telbevia.game.ninjarushpk.util.AdScheduler;
import com.telbevia.game.ninjarushpk.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class NinjarushpkCore extends RelativeLayout implements NinjarushpkConfigInterface, NinjarushpkCoreListener {

	/** Seconds a shown banner stays before the rations are asked again. */
	public static final int REFRESH_SECONDS = 30;

	private final WeakReference<Activity> activityReference;
	private final NinjarushpkConfigCenter configCenter = new NinjarushpkConfigCenter();
	private final AdScheduler scheduler = new AdScheduler();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final AdsCount adsCount;
	private ArrayList<Ration> rations;
	private int rationIndex;
	private NinjarushpkAdapter adapter;
	private NinjarushpkAdapter shownAdapter;
	private ViewGroup shownView;
	private RelativeLayout.LayoutParams adParams;

	private final Runnable refresh = new Runnable() {
		public void run() {
			requestRation(0);
		}
	};

	public NinjarushpkCore(Activity activity, String appid) {
		super(activity);
		activityReference = new WeakReference<Activity>(activity);
		configCenter.setAppid(appid);
		configCenter.setAdType(2);
		configCenter.setCountryCode(CountryHelper.getCountryCode(activity));
		adsCount = newCount(activity, configCenter);
		setClickable(true);
		final BaseConfigSource chain = sourcesChain(this);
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

	/** The banner and interstitial config chain: ram, rom, service, then the offline asset. */
	public static BaseConfigSource sourcesChain(NinjarushpkConfigInterface configInterface) {
		BaseConfigSource ram = new RamConfigSource(configInterface);
		BaseConfigSource rom = new RomConfigSource(configInterface);
		BaseConfigSource service = new ServiceConfigSource(configInterface);
		ram.next = rom;
		rom.next = service;
		service.next = new OfflineConfigSource(configInterface);
		return ram;
	}

	/**
	 * The adapter of a ration: the API adapter for type 66, the stand-in network's custom-event
	 * adapter in the platform slot of types 81-83; null for any other type.
	 */
	public static NinjarushpkAdapter createAdapter(NinjarushpkConfigInterface configInterface, Ration ration, boolean interstitial) {
		if (ration.type == NinjarushpkAdapter.NETWORK_TYPE_API)
			return new APIAdapter(configInterface, ration);
		if (ration.type >= NinjarushpkAdapter.NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1
				&& ration.type <= NinjarushpkAdapter.NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3) {
			NinjarushpkCustomEventPlatformEnum platform = NinjarushpkCustomEventPlatformEnum.values()[ration.type
					- NinjarushpkAdapter.NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1];
			if (interstitial)
				return new StandInInterstitialAdapter(configInterface, ration, platform);
			return new StandInBannerAdapter(configInterface, ration, platform);
		}
		L.e("AdsMOGO SDK", "no adapter for type:" + ration.type);
		return null;
	}

	public static AdsCount newCount(Context context, NinjarushpkConfigCenter center) {
		AdsCount count = new AdsCount(context);
		count.setAid(center.getAppid());
		count.setAdtype(center.getAdType());
		count.setCn(center.getCountryCode());
		return count;
	}

	/** Sends an impression (click false) or a click of the ration through SplashCounter. */
	public static void count(AdScheduler scheduler, AdsCount base, Ration ration, final boolean click, final Context context) {
		final AdsCount count = base.clone();
		count.setNid(ration.nid);
		count.setType("" + ration.type);
		scheduler.schedule(new Runnable() {
			public void run() {
				if (click)
					new SplashCounter().countClick(count, context);
				else
					new SplashCounter().countImpression(count, context);
			}
		}, 0, TimeUnit.SECONDS);
	}

	public void countClick(Ration ration) {
		L.d("AdsMOGO SDK", "banner countClick:" + ration.name);
		count(scheduler, adsCount, ration, true, getContext().getApplicationContext());
	}

	/** A tap on the shown ad: the adapter names the ration to count, or null when it counts itself. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && shownAdapter != null) {
			Ration ration = shownAdapter.click();
			if (ration != null)
				countClick(ration);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void requestRation(int index) {
		rationIndex = index;
		if (rations == null || index >= rations.size()) {
			L.i("AdsMOGO SDK", "banner: no ration left");
			if (shownView != null)
				scheduleRefresh();
			return;
		}
		Ration ration = rations.get(index);
		adapter = createAdapter(this, ration, false);
		if (adapter == null) {
			requestRation(index + 1);
			return;
		}
		adParams = null;
		adapter.setNinjarushpkCore(this);
		adapter.setNinjarushpkCoreListener(this);
		adapter.setAdCount(adsCount);
		adapter.handle();
	}

	private void showAd(ViewGroup view, RelativeLayout.LayoutParams params) {
		if (view == null) {
			requestAdFail(null);
			return;
		}
		if (view.getParent() instanceof ViewGroup && view.getParent() != this)
			((ViewGroup) view.getParent()).removeView(view);
		if (params == null) {
			params = new RelativeLayout.LayoutParams(-2, -2);
			params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}
		ViewGroup old = shownView;
		if (old != null && old != view)
			removeView(old);
		if (view.getParent() == null)
			addView(view, params);
		if (shownAdapter != null && shownAdapter != adapter)
			shownAdapter.clearCache();
		shownView = view;
		shownAdapter = adapter;
		if (old != null && old != view)
			startAnimation(new FlipAnimation(getWidth() / 2f, getHeight() / 2f, true, true));
		count(scheduler, adsCount, rations.get(rationIndex), false, getContext().getApplicationContext());
		scheduleRefresh();
	}

	private void scheduleRefresh() {
		handler.removeCallbacks(refresh);
		handler.postDelayed(refresh, REFRESH_SECONDS * 1000L);
	}

	public void requestAdSuccess(final ViewGroup view, int type) {
		L.d("AdsMOGO SDK", "banner requestAdSuccess type:" + type);
		handler.post(new Runnable() {
			public void run() {
				showAd(view, adParams);
			}
		});
	}

	public void requestAdSuccess(final ViewGroup view, int type, final int width, final int height) {
		L.d("AdsMOGO SDK", "banner requestAdSuccess type:" + type + " " + width + "x" + height);
		handler.post(new Runnable() {
			public void run() {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				showAd(view, params);
			}
		});
	}

	public void requestAdFail(ViewGroup view) {
		handler.post(new Runnable() {
			public void run() {
				L.d("AdsMOGO SDK", "banner requestAdFail ration:" + rationIndex);
				if (adapter != null && adapter != shownAdapter)
					adapter.clearCache();
				requestRation(rationIndex + 1);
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
			L.e("AdsMOGO SDK", "banner: no config, no ad");
			return;
		}
		rations = configCenter.adsMogoConfigDataList.getCurConfigData().getRationList();
		requestRation(0);
	}

	public void isSplashNotGetInfo() {
	}

	/** A custom-event adapter's view: shown, with these params, once the adapter reports success. */
	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {
		adParams = params;
	}
}
