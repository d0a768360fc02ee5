/*
 * Stand-in for the ad SDK's launch splash host, splash.NinjarushpkSplashCore (not part of this
 * project): over the activity, it loads an ad type 32 ad through the splash tasks, shows it, closes.
 */
package com.telbevia.game.ninjarushpk.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.BaseConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.OfflineConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl.RamConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl.RomConfigSource;
import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.impl.ServiceConfigSource;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.standin.AdHost;
import com.telbevia.game.ninjarushpk.util.L;
import com.telbevia.game.ninjarushpk.util.NinjarushpkUtil;

import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class NinjarushpkSplashCore extends AdHost {

	public static final int CHECK_MILLIS = 3000, RATION_MILLIS = 3000, SHOW_MILLIS = 3000;

	private final Timer rotateTimer = new Timer();
	private final RelativeLayout view;
	private ViewGroup adView;
	private boolean shown;
	private boolean closed;
	private final Runnable close = this::close;

	public NinjarushpkSplashCore(Activity activity, String appid) {
		super(activity, appid, 32);
		rationIndex = -1;
		view = new RelativeLayout(activity) {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_UP)
					click();
				return super.dispatchTouchEvent(ev);
			}
		};
		view.setBackgroundColor(Color.BLACK);
		view.setClickable(true);
		activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		NinjarushpkUtil.splashWaiting = true;
		BaseConfigSource ram = chain(new RamConfigSource(this), new RomConfigSource(this), new ServiceConfigSource(this),
				new OfflineConfigSource(this));
		scheduler.schedule(ram::refreshConfig, 0, TimeUnit.SECONDS);
		ram.startSplashCheck(CHECK_MILLIS);
	}

	/** Moves on to the ration at index, if it is the next one and the splash still waits for an ad. */
	public void rotate(int index) {
		handler.post(() -> {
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
			scheduler.schedule(new RationLoadTask(this, rations.get(index), appContext), 0, TimeUnit.SECONDS);
			rotateTimer.schedule(new RotateTimerTask(this, index + 1), RATION_MILLIS);
		});
	}

	public void loadRation(Ration ration, Context context) {
		adsCount.setNid(ration.nid);
		adsCount.setType("" + ration.type);
		new ExRequestCountTask(this, context).run();
		handler.post(() -> {
			if (!closed && !shown && rations.get(rationIndex) == ration && !ask(ration))
				rotate(rationIndex + 1);
		});
	}

	protected void attach(NinjarushpkAdapter adapter) {
		adapter.setNinjarushpkSplashCore(this);
	}

	public void showRation(Ration ration) {
		if (closed || activityReference.get() == null)
			return;
		rotateTimer.cancel();
		view.addView(adView, adParams == null ? centered(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : adParams);
		count(ration, false);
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
		rotateTimer.cancel();
		dropAdapter();
		if (view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
	}

	public void requestAdSuccess(ViewGroup view, int type) {
		handler.post(() -> {
			if (closed || shown || view == null || view.getParent() != null)
				return;
			shown = true;
			adView = view;
			shownAdapter = adapter;
			handler.post(new RationShowTask(this, rations.get(rationIndex)));
		});
	}

	public void requestAdFail(ViewGroup view) {
		rotate(rationIndex + 1);
	}

	public void isReadyLoadAd() {
		handler.post(() -> {
			rations = configCenter.adsMogoConfigDataList.getCurConfigData().getRationList();
			rotate(0);
		});
	}

	public void isSplashNotGetInfo() {
		L.i("AdsMOGO SDK", "splash: no config");
		handler.post(close);
	}
}
