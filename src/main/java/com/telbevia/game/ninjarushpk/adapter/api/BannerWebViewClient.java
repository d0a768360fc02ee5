package com.telbevia.game.ninjarushpk.adapter.api;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbevia.game.ninjarushpk.model.obj.AxPxIxAxD;
import com.telbevia.game.ninjarushpk.util.L;

/**
 * The API banner's client: the loaded page reports the request's success with the banner view; a
 * tap on the banner carries out the action its link type asks for through an ActionEventListener,
 * and any other link type opens the link in the in-app browser (APIAdapter.openInnerBrowser).
 */
final class BannerWebViewClient extends WebViewClient {
	static final int LINK_INNER_BROWSER = 1;
	static final int LINK_EXTERNAL_BROWSER = 2;
	/** Downloads the link (an APK). */
	static final int LINK_DOWNLOAD = 3;
	/** Opens the link (the app's own address); without the app, the ad's apk in the browser. */
	static final int LINK_LAUNCH_APP = 4;
	/** The link is tel:NUMBER. */
	static final int LINK_CALL = 5;
	/** The link is smsto:NUMBER; the ad's text is the message. */
	static final int LINK_SMS = 6;
	/** The link is mailto:ADDRESS; the ad's text is the subject. */
	static final int LINK_MAIL = 7;
	static final int LINK_WEIBO = 8;

	private final APIAdapter adapter;

	/** The byte only tells this constructor apart; it carries nothing. */
	BannerWebViewClient(APIAdapter adapter, byte unused) {
		this.adapter = adapter;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		APIAdapter.notifyRequestResult(adapter, true, view);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		AxPxIxAxD ad = adapter.adData;
		L.d("AdsMOGO SDK", "API banner click, link type:" + ad.link_Type + " url:" + url);
		ActionEventListener listener = new ActionEventListener(adapter, adapter.activity, view);
		String target = Uri.parse(url).getSchemeSpecificPart();
		switch (ad.link_Type) {
		case LINK_INNER_BROWSER:
			listener.openInnerBrowser(url);
			break;
		case LINK_EXTERNAL_BROWSER:
			listener.openExternalBrowser(url);
			break;
		case LINK_DOWNLOAD:
			listener.downloadApp(url, ad.text, ad.id);
			break;
		case LINK_LAUNCH_APP:
			listener.launchApp(url, ad.apk);
			break;
		case LINK_CALL:
			listener.makeCall(target);
			break;
		case LINK_SMS:
			listener.sendSMS(target, ad.text);
			break;
		case LINK_MAIL:
			listener.sendMail(target, ad.text, "");
			break;
		case LINK_WEIBO:
			listener.launchWeiboApp(false, url);
			break;
		default:
			APIAdapter.openInnerBrowser(adapter, adapter.activity, url);
			break;
		}
		return true;
	}
}
