package com.telbevia.game.ninjarushpk.adapter.api;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbevia.game.ninjarushpk.model.obj.APIAd;

/**
 * The API banner's client: a loaded page reports success, a tap does what the ad's link type asks
 * (5-7: the link is a tel:, smsto: or mailto: address; 4: the app's own address).
 */
final class BannerWebViewClient extends WebViewClient {
	private final APIAdapter adapter;

	BannerWebViewClient(APIAdapter adapter, byte unused) {
		this.adapter = adapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		APIAdapter.notifyRequestResult(adapter, true, view);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		APIAd ad = adapter.adData;
		ActionEventListener listener = new ActionEventListener(adapter, adapter.activity, view);
		String target = Uri.parse(url).getSchemeSpecificPart();
		switch (ad.link_Type) {
		case 1:
			listener.openInnerBrowser(url);
			break;
		case 2:
			listener.openExternalBrowser(url);
			break;
		case 3:
			listener.downloadApp(url, ad.text, ad.id);
			break;
		case 4:
			listener.launchApp(url, ad.apk);
			break;
		case 5:
			listener.makeCall(target);
			break;
		case 6:
			listener.sendSMS(target, ad.text);
			break;
		case 7:
			listener.sendMail(target, ad.text, "");
			break;
		case 8:
			listener.launchWeiboApp(false, url);
			break;
		default:
			APIAdapter.openInnerBrowser(adapter, adapter.activity, url);
			break;
		}
		return true;
	}
}
