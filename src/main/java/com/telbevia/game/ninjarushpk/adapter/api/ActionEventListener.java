/*
 * Handles actions raised from ad content in a WebView, such as downloading, launching an app,
 * dialing, SMS, mail, Weibo and opening browsers, by firing Android intents from the adapter's
 * activity. Handlers report clicks through the adapter, whose flag sends the click event only
 * once. Most of them also call the base listener's completeAction. A failure to start an activity
 * is mostly caught and logged, and several handlers fall back to a plain ACTION_VIEW of the URL.
 * The adapter's activity, configCenter and configInterface must already be set, as
 * APIAdapter.handle does.
 */
package com.telbevia.game.ninjarushpk.adapter.api;

import android.admore.mobile.lite.SZEventListener;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.telbevia.game.ninjarushpk.av.NinjarushpkWebView;
import com.telbevia.game.ninjarushpk.controller.ActionCache;
import com.telbevia.game.ninjarushpk.controller.service.UpdateService;
import com.telbevia.game.ninjarushpk.util.L;

final class ActionEventListener extends SZEventListener {

	final APIAdapter adapter;

	public ActionEventListener(APIAdapter adapter, Context context,
			WebView webview) {
		super(context, webview);
		this.adapter = adapter;
	}

	@Override
	public final void downloadApp(String url, String title, String pkgId) {
		L.d("AdsMOGO SDK", "downloadApp:>" + url);
		// An empty URL returns before completeAction runs and before any click is counted.
		if (TextUtils.isEmpty(url)) {
			L.e("AdsMOGO SDK", "downloadApp url is null");
			return;
		}

		completeAction();

		// When the config asks for confirmation, the download starts only from the OK button;
		// Cancel does nothing and reports no click.
		if (adapter.configCenter.getDownloadIsShowDialog()) {
			String dialogTitle = "Message";
			String dialogMessage = "Are you sure you want to download?";
			String okText = "OK";
			String cancelText = "Cancel";
			// A null country code would throw here; a cn code switches the dialog text to Chinese.
			if (adapter.configInterface.getCountryCode().equalsIgnoreCase("cn")) { // cn
																		// 国内
																		// en
																		// 国外
				dialogTitle = "提示";
				dialogMessage = "确定要下载吗?";
				okText = "确认";
				cancelText = "取消";
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
			builder.setMessage(dialogMessage).setTitle(dialogTitle)
					.setPositiveButton(okText, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									try {
										// UpdateService is started with the URL. If that throws,
										// the URL opens through ACTION_VIEW instead, and the click
										// is reported on whichever path succeeds.
										Intent it = new Intent(adapter.activity,
												UpdateService.class);
										it.putExtra("mogo_title", "APK");
										it.putExtra("mogo_link", url);
										it.putExtra("aduuValidaction", "3");
										adapter.activity.startService(it);
										adapter.reportClick();
									} catch (Exception e) {
										L.e("AdsMOGO SDK", "adsmogo not UpdateService");
										Intent it = new Intent();
										it.setAction("android.intent.action.VIEW");
										it.setData(Uri.parse(url));
										adapter.activity.startActivity(it);
										adapter.reportClick();
									}
								}
							})
					.setNegativeButton(cancelText,new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
								}
							});
			builder.create();
			builder.show();
		} else {
			try {
				Intent it = new Intent(adapter.activity,
						UpdateService.class);
				it.putExtra("mogo_title", "APK");
				it.putExtra("mogo_link", url);
				it.putExtra("aduuValidaction", "3");
				adapter.activity.startService(it);
				adapter.reportClick();
			} catch (Exception e) {
				L.e("AdsMOGO SDK", "adsmogo not UpdateService");
				Intent it = new Intent();
				it.setAction("android.intent.action.VIEW");
				it.setData(Uri.parse(url));
				adapter.activity.startActivity(it);
				adapter.reportClick();
			}
		}
	}

	@Override
	public final void launchApp(String launchUrl, String url) {
		L.d("AdsMOGO SDK", "launchApp:" + url);
		// The app's launch URI is tried first; if that fails, the web URL is opened and a second
		// failure is swallowed. The click is reported whether or not either attempt worked.
		try {
			Uri uri = Uri.parse(launchUrl);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			adapter.activity.startActivity(it);
			// completeAction runs only when the launch URI actually opens.
			completeAction();
		} catch (Exception ex) {
			try {
				Intent it = new Intent();
				it.setAction("android.intent.action.VIEW");
				it.setData(Uri.parse(url));
				adapter.activity.startActivity(it);
			} catch (Exception ex2) {
			}
		}
		adapter.reportClick();
	}

	@Override
	public final void makeCall(String tel) {
		L.d("AdsMOGO SDK", "makeCall");
		try {
			// ACTION_DIAL opens the dialer with the number filled in and does not place the call.
			Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			adapter.activity.startActivity(it);
			// The click and the completion are reported only if the intent started; a failure is
			// just logged.
			adapter.reportClick();
			completeAction();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Can't call");
		}
	}

	@Override
	public final void sendSMS(String tel, String body) {
		L.d("AdsMOGO SDK", "sendSMS");
		try {
			// smsto addresses the message to tel, and sms_body prefills its text.
			Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"
					+ tel));
			it.putExtra("sms_body", body);
			adapter.activity.startActivity(it);
			adapter.reportClick();
			completeAction();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Cannot send a message");
		}
	}

	@Override
	public final void sendMail(String mailto, String subject, String body) {
		L.d("AdsMOGO SDK", "sendMail");
		try {
			Intent it = new Intent(Intent.ACTION_SEND);
			// The recipient is passed as a one-element array, which is the form EXTRA_EMAIL takes.
			String[] mailto_array = new String[] { mailto };
			it.putExtra(Intent.EXTRA_SUBJECT, subject);
			it.putExtra(Intent.EXTRA_TEXT, body);
			it.putExtra(Intent.EXTRA_EMAIL, mailto_array);
			it.setType("message/rfc822");
			adapter.activity.startActivity(it);
			adapter.reportClick();
			completeAction();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Cannot  sendMail");
		}
	}

	@Override
	public final void launchWeiboApp(boolean iswl,String urlstr) {
		L.d("AdsMOGO SDK", "launchWeiboApp");
		// When iswl is true the action is only marked complete and no URL is opened; otherwise the
		// URL opens via ACTION_VIEW with any failure ignored. The click is reported in both cases.
		if (iswl) {
			completeAction();
		} else {
			 try {
					 Intent it = new Intent();     
                    it.setAction("android.intent.action.VIEW");  
                    it.setData(Uri.parse(urlstr)); 
					 adapter.activity.startActivity(it);
					 }catch (Exception ex2) {}
		}
		adapter.reportClick();
		
	 }
	
	
	@Override
	public final void openExternalBrowser(String url) {
		L.d("AdsMOGO SDK", "openExternalBrowser:" + url);
		try {
			Intent it = new Intent();
			it.setAction("android.intent.action.VIEW");
			it.setData(Uri.parse(url));
			// Click and completion are reported only if the external browser started.
			adapter.activity.startActivity(it);
			adapter.reportClick();
			completeAction();
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "Cannot  openExternalBrowser");
		}
	}

	@Override
	public final void openInnerBrowser(String url) {
		L.d("AdsMOGO SDK", "openInnerBrowser");
		if (TextUtils.isEmpty(url)) {
			L.e("AdsMOGO SDK", "downloadApp url is null");
			return;
		}
		completeAction();
		ActionCache.init();
		// The key is this listener's toString, not the adapter's as in
		// APIAdapter.openInnerBrowser; the adapter is stored under it and the key is passed as
		// sendClickSingleton.
		String singleton = toString();
		try {
			Intent it = new Intent(adapter.activity, NinjarushpkWebView.class);
			Bundle b = new Bundle();
			b.putString("link", url);
			ActionCache.getAdapterMap().put(singleton, adapter);
			b.putString("sendClickSingleton", singleton);
			it.putExtras(b);
			adapter.activity.startActivity(it);
		} catch (Exception e) {
			// On failure the cache entry is removed, the URL opens in the system browser and the
			// click is reported here. On success this method reports no click itself.
			ActionCache.getAdapterMap().remove(singleton);
			Intent it = new Intent();
			it.setAction("android.intent.action.VIEW");
			it.setData(Uri.parse(url));
			adapter.activity.startActivity(it);
			adapter.reportClick();
		}
	}

}
