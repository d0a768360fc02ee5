/*
 * Stand-in ad network (not part of this project): its custom-event interstitial adapter, showing an
 * HTML creative from StandInAdServer over the activity in a NinjarushpkRMWebView with a close button.
 */
package com.telbevia.game.ninjarushpk.standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkCustomEventPlatformEnum;
import com.telbevia.game.ninjarushpk.adapter.NinjarushpkInterstitialCustomEventPlatformAdapter;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;
import com.telbevia.game.ninjarushpk.model.obj.Ration;

public class StandInInterstitialAdapter extends NinjarushpkInterstitialCustomEventPlatformAdapter {

	private final NinjarushpkCustomEventPlatformEnum platform;
	private String creative;
	private FrameLayout shownFrame;

	public StandInInterstitialAdapter(NinjarushpkConfigInterface configInterface, Ration ration, NinjarushpkCustomEventPlatformEnum platform) {
		super(configInterface, ration);
		this.platform = platform;
	}

	@Override
	public void startRequestInterstitialAd() {
		boolean asked = StandInBannerAdapter.request(adsMogoConfigInterfaceReference.get(), "interstitial", getAPPID_1(), platform, html -> {
			creative = html;
			if (html == null)
				notifyAdsmogoAdRequestAdFail();
			else
				notifyAdsmogoAdRequestAdSuccess();
		});
		if (!asked)
			notifyAdsmogoAdRequestAdFail();
	}

	@Override
	public void startShowInterstitialAd() {
		Activity activity = getCurrActivity();
		if (activity == null || creative == null) {
			notifyAdsmogoAdRequestAdFail();
			return;
		}
		FrameLayout frame = new FrameLayout(activity);
		frame.setBackgroundColor(0xCC000000);
		NinjarushpkRMWebView webView = new NinjarushpkRMWebView(activity);
		webView.loadDataWithBaseURL("http://" + StandInAdServer.NETWORK_HOST + "/", creative, "text/html", "UTF-8", null);
		webView.setOnTouchListener((v, event) -> {
			if (event.getAction() == MotionEvent.ACTION_UP)
				notifyAdsmogoAdClicked();
			return false;
		});
		frame.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		Button close = new Button(activity);
		close.setText("X");
		close.setOnClickListener(v -> {
			removeFrame();
			onClickCloseButton();
			notifyAdsmogoAdCloseed();
		});
		frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		activity.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		shownFrame = frame;
		notifyAdsmogoAdShowSuccess();
	}

	/** Also takes the creative off the screen when the close timer ends the ad. */
	@Override
	public void sendInterstitialCloseed(boolean flag) {
		new Handler(Looper.getMainLooper()).post(this::removeFrame);
		super.sendInterstitialCloseed(flag);
	}

	private void removeFrame() {
		if (shownFrame != null && shownFrame.getParent() != null)
			((ViewGroup) shownFrame.getParent()).removeView(shownFrame);
		shownFrame = null;
	}

	@Override
	public void onFinishClearCache() {
		creative = null;
	}
}
