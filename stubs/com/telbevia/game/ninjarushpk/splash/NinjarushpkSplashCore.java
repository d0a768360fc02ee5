/*
 * Stand-in for the ad SDK's launch splash host, splash.NinjarushpkSplashCore (the SDK's hosting
 * core is not part of this project). It puts its view over the activity, loads the ad type 32
 * config through the impl chain and the splash check, loads the rations in turn (RationLoadTask,
 * with ExRequestCountTask counting each request and RotateTimerTask moving on when one takes too
 * long), shows the first ad that loads (RationShowTask, counted through SplashCounter), and then
 * closes itself, as it does when there is no config or no ad.
 */
package com.telbevia.game.ninjarushpk.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;
import com.telbevia.game.ninjarushpk.controller.CountryHelper;
import com.telbevia.game.ninjarushpk.controller.NinjarushpkCore;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.BaseConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigCenter;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.OfflineConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl.RamConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl.RomConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl.ServiceConfigSource;
import com.telbevia.game.ninjarushpk.controller.count.AdsCount;
import com.telbevia.game.ninjarushpk.controller.listener.NinjarushpkCoreListener;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.util.AdScheduler;
import com.telbevia.game.ninjarushpk.util.L;
import com.telbevia.game.ninjarushpk.util.NinjarushpkUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class NinjarushpkSplashCore implements NinjarushpkConfigInterface, NinjarushpkCoreListener {

	/** How long the splash waits for its config. */
	public static final int CHECK_MILLIS = 3000;
	/** How long a ration may take to load before the next is asked. */
	public static final int RATION_MILLIS = 3000;
	/** How long the ad stays on screen. */
	public static final int SHOW_MILLIS = 3000;

	/** The request count of the ration being loaded (ExRequestCountTask reads it). */
	public AdsCount adsCount;

	private final WeakReference<Activity> activityReference;
	private final NinjarushpkConfigCenter configCenter = new NinjarushpkConfigCenter();
	private final AdScheduler scheduler = new AdScheduler();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Timer rotateTimer = new Timer();
	private final RelativeLayout view;
	private ArrayList<Ration> rations;
	private int rationIndex = -1;
	private NinjarushpkAdapter adapter;
	private ViewGroup adView;
	private RelativeLayout.LayoutParams adParams;
	private boolean shown;
	private boolean closed;

	private final Runnable close = new Runnable() {
		public void run() {
			close();
		}
	};

	public NinjarushpkSplashCore(Activity activity, String appid) {
		activityReference = new WeakReference<Activity>(activity);
		configCenter.setAppid(appid);
		configCenter.setAdType(32);
		configCenter.setCountryCode(CountryHelper.getCountryCode(activity));
		adsCount = NinjarushpkCore.newCount(activity, configCenter);
		view = new RelativeLayout(activity);
		view.setBackgroundColor(Color.BLACK);
		view.setClickable(true);
		activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
		NinjarushpkUtil.splashWaiting = true;
		final BaseConfigSource ram = new RamConfigSource(this);
		BaseConfigSource rom = new RomConfigSource(this);
		BaseConfigSource service = new ServiceConfigSource(this);
		ram.next = rom;
		rom.next = service;
		service.next = new OfflineConfigSource(this);
		scheduler.schedule(new Runnable() {
			public void run() {
				ram.refreshConfig();
			}
		}, 0, TimeUnit.SECONDS);
		ram.startSplashCheck(CHECK_MILLIS);
	}

	/** Moves on to the ration at index, if it is the next one and the splash still waits for an ad. */
	public void rotate(final int index) {
		handler.post(new Runnable() {
			public void run() {
				if (closed || shown || index != rationIndex + 1)
					return;
				dropAdapter();
				rationIndex = index;
				Activity activity = activityReference.get();
				if (rations == null || index >= rations.size() || activity == null || activity.isFinishing()) {
					L.i("AdsMOGO SDK", "splash: no ad");
					close();
					return;
				}
				scheduler.schedule(new RationLoadTask(NinjarushpkSplashCore.this, rations.get(index), activity.getApplicationContext()), 0,
						TimeUnit.SECONDS);
				rotateTimer.schedule(new RotateTimerTask(NinjarushpkSplashCore.this, index + 1), RATION_MILLIS);
			}
		});
	}

	/** Counts the request, then asks the ration's adapter (on the main thread). */
	public void loadRation(final Ration ration, Context context) {
		adsCount.setNid(ration.nid);
		adsCount.setType("" + ration.type);
		new ExRequestCountTask(this, context).run();
		handler.post(new Runnable() {
			public void run() {
				if (closed || shown || rations.get(rationIndex) != ration)
					return;
				adapter = NinjarushpkCore.createAdapter(NinjarushpkSplashCore.this, ration, false);
				if (adapter == null) {
					rotate(rationIndex + 1);
					return;
				}
				adParams = null;
				adapter.setNinjarushpkSplashCore(NinjarushpkSplashCore.this);
				adapter.setNinjarushpkCoreListener(NinjarushpkSplashCore.this);
				adapter.setAdCount(adsCount);
				adapter.handle();
			}
		});
	}

	/** Shows the loaded ad, counts it, and closes the splash after SHOW_MILLIS. */
	public void showRation(Ration ration) {
		Activity activity = activityReference.get();
		if (closed || activity == null)
			return;
		rotateTimer.cancel();
		if (adParams == null) {
			adParams = new RelativeLayout.LayoutParams(-2, -2);
			adParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		}
		view.addView(adView, adParams);
		L.d("AdsMOGO SDK", "splash show:" + ration.name);
		NinjarushpkCore.count(scheduler, adsCount, ration, false, activity.getApplicationContext());
		handler.postDelayed(close, SHOW_MILLIS);
	}

	private void dropAdapter() {
		if (adapter != null) {
			adapter.setNinjarushpkCoreListener(null);
			adapter.shoutdownTimer();
			adapter.clearCache();
			adapter = null;
		}
	}

	private void close() {
		if (closed)
			return;
		closed = true;
		L.d("AdsMOGO SDK", "splash close");
		rotateTimer.cancel();
		dropAdapter();
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
	}

	public void requestAdSuccess(final ViewGroup view, int type) {
		handler.post(new Runnable() {
			public void run() {
				if (closed || shown || view == null || view.getParent() != null)
					return;
				shown = true;
				adView = view;
				handler.post(new RationShowTask(NinjarushpkSplashCore.this, rations.get(rationIndex)));
			}
		});
	}

	public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
		requestAdSuccess(view, type);
	}

	public void requestAdFail(ViewGroup view) {
		rotate(rationIndex + 1);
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

	/** The splash check found a config: its rations are loaded from the first. */
	public void isReadyLoadAd() {
		handler.post(new Runnable() {
			public void run() {
				rations = configCenter.adsMogoConfigDataList.getCurConfigData().getRationList();
				rotate(0);
			}
		});
	}

	/** The splash check found no config: the splash closes. */
	public void isSplashNotGetInfo() {
		L.i("AdsMOGO SDK", "splash: no config");
		handler.post(close);
	}

	public void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params) {
		adParams = params;
	}
}
