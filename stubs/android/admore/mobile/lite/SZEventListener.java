/*
 * Stand-in for the AdMore mobile SDK's event listener (android.admore.mobile.lite.SZEventListener),
 * a third-party ad SDK that can't be had here. It holds the context and the ad's WebView it is made
 * with and declares the ad actions a subclass carries out; completeAction() tells it (its log)
 * that the current action has been carried out.
 */
package android.admore.mobile.lite;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

public abstract class SZEventListener {
	protected final Context context;
	protected final WebView webView;

	public SZEventListener(Context context, WebView webview) {
		this.context = context;
		this.webView = webview;
	}

	public void completeAction() {
		Log.d("SZEventListener", "action completed");
	}

	public abstract void downloadApp(String url, String title, String pkgId);

	public abstract void launchApp(String launchUrl, String url);

	public abstract void makeCall(String tel);

	public abstract void sendSMS(String tel, String body);

	public abstract void sendMail(String mailto, String subject, String body);

	public abstract void launchWeiboApp(boolean iswl, String urlstr);

	public abstract void openExternalBrowser(String url);

	public abstract void openInnerBrowser(String url);
}
