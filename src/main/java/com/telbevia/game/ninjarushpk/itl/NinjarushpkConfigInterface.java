package com.telbevia.game.ninjarushpk.itl;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telbevia.game.ninjarushpk.controller.adsmogoconfigsource.NinjarushpkConfigCenter;
import com.telbevia.game.ninjarushpk.util.AdScheduler;

import java.lang.ref.WeakReference;

/**
 * What an ad host (banner, interstitial or splash core) gives its config sources and adapters.
 */
public interface NinjarushpkConfigInterface {

	WeakReference<Activity> getActivityReference();

	NinjarushpkConfigCenter getNinjarushpkConfigCenter();

	AdScheduler getScheduler();

	String getCountryCode();

	/** Called by the splash check once a source has put a config in the list. */
	void isReadyLoadAd();

	/** Called by the splash check when no source had a config. */
	void isSplashNotGetInfo();

	/** Shows an adapter's ad view in the host. */
	void addMogoView(ViewGroup view, RelativeLayout.LayoutParams params);
}
