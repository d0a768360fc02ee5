/*
 * Stand-in ad network (not part of this project): its custom-event banner adapter, showing an HTML
 * creative from StandInAdServer in a WebView.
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
import com.telbevia.game.ninjarushpk.util.L;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public class StandInBannerAdapter extends NinjarushpkBannerCustomEventPlatformAdapter {

	private final NinjarushpkCustomEventPlatformEnum platform;

	public StandInBannerAdapter(NinjarushpkConfigInterface configInterface, Ration ration, NinjarushpkCustomEventPlatformEnum platform) {
		super(configInterface, ration);
		this.platform = platform;
	}

	/** GETs the creative of kind on the host's scheduler, hands it (null unless 200) to the main thread. */
	static boolean request(Object host, String kind, String app, NinjarushpkCustomEventPlatformEnum platform, Consumer<String> callback) {
		NinjarushpkConfigInterface configInterface = (NinjarushpkConfigInterface) host;
		int adType = configInterface.getNinjarushpkConfigCenter().getAdType();
		Handler handler = new Handler(Looper.getMainLooper());
		return !configInterface.getScheduler().schedule(() -> {
			String html = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) new URL("http://" + StandInAdServer.NETWORK_HOST + "/" + kind + "?app="
						+ URLEncoder.encode(app, "UTF-8") + "&slot=" + platform.name() + "&adtype=" + adType).openConnection();
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(5000);
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
					html = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "stand-in network " + kind + " request failed: " + e);
			}
			String creative = html;
			handler.post(() -> callback.accept(creative));
		}, 0, TimeUnit.SECONDS);
	}

	@Override
	public void startRequestBannerAd() {
		Activity activity = getNinjarushpkActivity();
		if (activity == null)
			return;
		boolean asked = request(adsMogoConfigInterfaceReference.get(), "banner", getAPPID_1(), platform, html -> {
			if (html == null || activity.isFinishing()) {
				notifyAdsmogoAdRequestAdFail();
				return;
			}
			WebView webView = new WebView(activity);
			webView.loadDataWithBaseURL("http://" + StandInAdServer.NETWORK_HOST + "/", html, "text/html", "UTF-8", null);
			addAdView(webView);
			notifyAdsmogoAdRequestAdSuccess();
		});
		if (!asked)
			notifyAdsmogoAdRequestAdFail();
	}

	@Override
	public void onFinishClearCache() {
	}
}
