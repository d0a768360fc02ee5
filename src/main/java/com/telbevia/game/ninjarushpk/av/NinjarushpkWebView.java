/*
 * An activity that loads the "link" extra in a JavaScript-enabled WebView. Its
 * "sendClickSingleton" extra is a key in ActionCache. The first page that finishes removes that
 * adapter from the map and calls its onPageComplete. onDestroy removes the key too, so later page
 * loads find no adapter to notify.
 */
package com.telbevia.game.ninjarushpk.av;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;
import com.telbevia.game.ninjarushpk.controller.ActionCache;

/** The ad SDK's in-app browser: loads "link", then tells the waiting adapter (ActionCache) once. */
public class NinjarushpkWebView extends Activity {
	private WebView webView;
	private String singleton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String link = getIntent().getStringExtra("link");
		singleton = getIntent().getStringExtra("sendClickSingleton");
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				sendPageComplete();
			}
		});
		setContentView(webView);
		// With no link, no page load starts, so the adapter is not notified from here.
		if (link != null) {
			webView.loadUrl(link);
		}
	}

	private void sendPageComplete() {
		// init() runs first because the map is created lazily. remove returns null for a key
		// already taken, so only the first finished page reaches the adapter.
		ActionCache.init();
		NinjarushpkAdapter adapter = ActionCache.getAdapterMap().remove(singleton);
		if (adapter != null) {
			adapter.onPageComplete();
		}
	}

	@Override
	protected void onDestroy() {
		ActionCache.init();
		ActionCache.getAdapterMap().remove(singleton);
		webView.destroy();
		super.onDestroy();
	}
}
