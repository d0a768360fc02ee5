package com.telbevia.game.ninjarushpk.av;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbevia.game.ninjarushpk.adapter.NinjarushpkAdapter;
import com.telbevia.game.ninjarushpk.controller.ActionCache;
import com.telbevia.game.ninjarushpk.util.L;

/**
 * The ad SDK's in-app browser. It opens the extra "link" and, once that page has loaded, tells the
 * adapter kept in ActionCache under the extra "sendClickSingleton" (once: the entry is removed).
 */
public class NinjarushpkWebView extends Activity {
	private WebView webView;
	private String singleton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		String link = extras == null ? null : extras.getString("link");
		singleton = extras == null ? null : extras.getString("sendClickSingleton");
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				sendPageComplete();
			}
		});
		setContentView(webView);
		L.d("AdsMOGO SDK", "NinjarushpkWebView open:" + link);
		if (link != null) {
			webView.loadUrl(link);
		}
	}

	private void sendPageComplete() {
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
