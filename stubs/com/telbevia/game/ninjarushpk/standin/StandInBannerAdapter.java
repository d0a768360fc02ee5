/*
 * Stand-in ad network (not part of this project): its custom-event banner adapter. It fetches an
 * HTML creative from the network's host (served by StandInAdServer) for the app id in the ration's
 * key ("APPID-1") and shows it in a WebView through the first commit's custom-event banner base.
 */
package com.telbevia.game.ninjarushpk.standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkBannerCustomEventPlatformAdapter;
import com.telbevia.game.ninjarushpk.adapter.NinjarushpkCustomEventPlatformEnum;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.util.AdScheduler;
import com.telbevia.game.ninjarushpk.util.L;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

public class StandInBannerAdapter extends NinjarushpkBannerCustomEventPlatformAdapter {

	private final NinjarushpkCustomEventPlatformEnum platform;

	public StandInBannerAdapter(NinjarushpkConfigInterface configInterface, Ration ration, NinjarushpkCustomEventPlatformEnum platform) {
		super(configInterface, ration);
		this.platform = platform;
	}

	/** GETs the network's creative for kind ("banner", "interstitial"); null unless 200. */
	static String fetchCreative(String kind, String app, NinjarushpkCustomEventPlatformEnum platform, int adType) {
		try {
			URL url = new URL("http://" + StandInAdServer.NETWORK_HOST + "/" + kind + "?app=" + URLEncoder.encode(app, "UTF-8")
					+ "&slot=" + platform.name() + "&adtype=" + adType);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			if (connection.getResponseCode() != 200)
				return null;
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "stand-in network " + kind + " request failed: " + e);
			return null;
		}
	}

	/** Runs fetchCreative on the host's scheduler and hands the creative (or null) to the main thread. */
	static boolean request(NinjarushpkConfigInterface configInterface, final String kind, final String app,
			final NinjarushpkCustomEventPlatformEnum platform, final CreativeCallback callback) {
		AdScheduler scheduler = configInterface == null ? null : configInterface.getScheduler();
		if (scheduler == null)
			return false;
		final int adType = configInterface.getNinjarushpkConfigCenter().getAdType();
		final Handler handler = new Handler(Looper.getMainLooper());
		return !scheduler.schedule(new Runnable() {
			public void run() {
				final String html = fetchCreative(kind, app, platform, adType);
				handler.post(new Runnable() {
					public void run() {
						callback.onCreative(html);
					}
				});
			}
		}, 0, TimeUnit.SECONDS);
	}

	interface CreativeCallback {
		void onCreative(String html);
	}

	@Override
	public void startRequestBannerAd() {
		final Activity activity = getNinjarushpkActivity();
		if (activity == null)
			return;
		boolean asked = request((NinjarushpkConfigInterface) adsMogoConfigInterfaceReference.get(), "banner", getAPPID_1(), platform,
				new CreativeCallback() {
					public void onCreative(String html) {
						if (html == null || activity.isFinishing()) {
							notifyAdsmogoAdRequestAdFail();
							return;
						}
						WebView webView = new WebView(activity);
						webView.loadDataWithBaseURL("http://" + StandInAdServer.NETWORK_HOST + "/", html, "text/html", "UTF-8", null);
						addAdView(webView);
						notifyAdsmogoAdRequestAdSuccess();
					}
				});
		if (!asked)
			notifyAdsmogoAdRequestAdFail();
	}

	@Override
	public void onFinishClearCache() {
		L.d("AdsMOGO SDK", "stand-in network banner cleared, slot:" + platform);
	}
}
