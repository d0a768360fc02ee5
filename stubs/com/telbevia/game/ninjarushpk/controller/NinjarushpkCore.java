/*
 * Stand-in for the ad SDK's banner host, controller.NinjarushpkCore (not part of this project): a
 * RelativeLayout that loads the ad type 2 config and its rations, shows, flips and counts the ads;
 * hidden, it asks for no new ad and counts an ad once it is shown.
 */
package com.telbevia.game.ninjarushpk.controller;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;
import com.telbevia.game.ninjarushpk.anim.FlipAnimation;
import com.telbevia.game.ninjarushpk.anim.FlipProgressListener;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.standin.AdHost;

public class NinjarushpkCore extends RelativeLayout implements FlipProgressListener {

	/** Seconds a shown banner stays before the rations are asked again. */
	public static final int REFRESH_SECONDS = 30;

	private AdHost host;
	private ViewGroup shownView;
	/** The ad that the flip turns away, until its half-way point. */
	private ViewGroup leavingView;
	/** The ration of an ad put up while the banner was hidden, not counted yet. */
	private Ration uncounted;
	private final Runnable refresh = () -> {
		if (getVisibility() == VISIBLE)
			host.requestRation(0);
	};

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

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP)
			host.click();
		return super.dispatchTouchEvent(ev);
	}

	/** Shown again: the ad put up while hidden is counted, and the next one comes a refresh later. */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility != VISIBLE || host == null)
			return;
		if (uncounted != null)
			host.count(uncounted, false);
		uncounted = null;
		if (shownView != null)
			scheduleRefresh();
	}

	/** Half-way through the flip the new ad takes the old one's place. */
	public void onProgress(float progress) {
		if (progress >= 0.5f && leavingView != null) {
			removeView(leavingView);
			leavingView = null;
			shownView.setVisibility(VISIBLE);
		}
	}

	private void showAd(ViewGroup view, RelativeLayout.LayoutParams params) {
		if (view == null) {
			host.requestAdFail(null);
			return;
		}
		if (view.getParent() instanceof ViewGroup && view.getParent() != this)
			((ViewGroup) view.getParent()).removeView(view);
		onProgress(1f); // a flip still turning ends
		ViewGroup old = shownView;
		boolean flip = old != null && old != view;
		if (flip) {
			leavingView = old;
			view.setVisibility(INVISIBLE);
		}
		if (view.getParent() == null)
			addView(view, params == null ? AdHost.centered(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : params);
		if (host.shownAdapter != null && host.shownAdapter != host.adapter)
			host.shownAdapter.clearCache();
		shownView = view;
		host.shownAdapter = host.adapter;
		if (flip) {
			FlipAnimation animation = new FlipAnimation(getWidth() / 2f, getHeight() / 2f, true, true);
			animation.setListener(this);
			startAnimation(animation);
		}
		if (getVisibility() == VISIBLE)
			host.count(host.rations.get(host.rationIndex), false);
		else
			uncounted = host.rations.get(host.rationIndex);
		scheduleRefresh();
	}

	private void scheduleRefresh() {
		host.handler.removeCallbacks(refresh);
		host.handler.postDelayed(refresh, REFRESH_SECONDS * 1000L);
	}
}
