/*
 * Stand-in for the ad SDK's banner host, controller.NinjarushpkCore (not part of this project): a
 * RelativeLayout that loads the ad type 2 config and its rations, shows, flips and counts the ads.
 */
package com.telbevia.game.ninjarushpk.controller;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;
import com.telbevia.game.ninjarushpk.anim.FlipAnimation;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.standin.AdHost;

public class NinjarushpkCore extends RelativeLayout {

	/** Seconds a shown banner stays before the rations are asked again. */
	public static final int REFRESH_SECONDS = 30;

	private AdHost host;
	private ViewGroup shownView;
	private final Runnable refresh = () -> host.requestRation(0);

	public NinjarushpkCore(Activity activity, String appid) {
		super(activity);
		setClickable(true);
		host = new AdHost(activity, appid, 2) {
			protected void attach(NinjarushpkAdapter adapter) {
				adapter.setNinjarushpkCore(NinjarushpkCore.this);
			}

			protected void noRationLeft() {
				if (shownView != null)
					scheduleRefresh();
			}

			public void requestAdSuccess(ViewGroup view, int type) {
				handler.post(() -> showAd(view, adParams));
			}

			public void requestAdSuccess(ViewGroup view, int type, int width, int height) {
				handler.post(() -> showAd(view, centered(width, height)));
			}
		};
		host.loadConfig();
	}

	public void countClick(Ration ration) {
		host.count(ration, true);
	}

	/** A tap on the shown ad: the adapter names the ration to count, or null when it counts itself. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP && host.shownAdapter != null) {
			Ration ration = host.shownAdapter.click();
			if (ration != null)
				countClick(ration);
		}
		return super.dispatchTouchEvent(ev);
	}

	private void showAd(ViewGroup view, RelativeLayout.LayoutParams params) {
		if (view == null) {
			host.requestAdFail(null);
			return;
		}
		if (view.getParent() instanceof ViewGroup && view.getParent() != this)
			((ViewGroup) view.getParent()).removeView(view);
		ViewGroup old = shownView;
		boolean flip = old != null && old != view;
		if (flip)
			removeView(old);
		if (view.getParent() == null)
			addView(view, params == null ? AdHost.centered(-2, -2) : params);
		if (host.shownAdapter != null && host.shownAdapter != host.adapter)
			host.shownAdapter.clearCache();
		shownView = view;
		host.shownAdapter = host.adapter;
		if (flip)
			startAnimation(new FlipAnimation(getWidth() / 2f, getHeight() / 2f, true, true));
		host.count(host.rations.get(host.rationIndex), false);
		scheduleRefresh();
	}

	private void scheduleRefresh() {
		host.handler.removeCallbacks(refresh);
		host.handler.postDelayed(refresh, REFRESH_SECONDS * 1000L);
	}
}
