/*
 * Base for banner adapters of custom event platforms: handle starts the full timeout and asks the
 * subclass to request a banner. The subclass places its view with addAdView, which centers it
 * through the config interface, then reports through notifyAdsmogoAdRequestAdSuccess or
 * notifyAdsmogoAdRequestAdFail. Those calls, a timeout, or a host that has gone all end in
 * notifyRequestResult, which cancels the timer and tells the core listener at most once.
 * Per-platform app ids are read from the ration key as JSON.
 */
package com.telbevia.game.ninjarushpk.adapter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telbevia.game.ninjarushpk.controller.listener.NinjarushpkCoreListener;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.util.L;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public abstract class NinjarushpkBannerCustomEventPlatformAdapter extends NinjarushpkAdapter {

	private ViewGroup adView = null;

	public NinjarushpkBannerCustomEventPlatformAdapter(NinjarushpkConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.d("AdsMOGO SDK", "NinjarushpkBannerCustomEventPlatform start,name:"+ration.name);
	}

	/**
	 * Parses the ration key as a JSON object and returns the named string, e.g. a key of
	 * {"APPID-1":"abc"} gives "abc"; a parse error or a missing name is logged and yields an empty
	 * string.
	 */
	private String readKeyValue(String key) {
		L.d("AdsMOGO SDK", "NinjarushpkBannerCustomEventPlatform getAPPID");
		String app_id = "";
		try {
			app_id = new JSONObject(getRation().key).getString(key);
		}
		catch (Exception e) {
			L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" + e.getMessage());
		}
		return app_id;
	}

	/**
	 * Delivers the result at most once, because the listener is cleared first. It is dropped
	 * when the activity is gone or finishing. getNinjarushpkActivity reports a failure through this
	 * method when the host is gone; that call finds no listener and looks up nothing.
	 */
	private void notifyRequestResult(boolean success) {
		// The timer is cancelled even when no listener is left, so a late timeout is stopped as
		// well.
		shoutdownTimer();
		NinjarushpkCoreListener listener = adsMogoCoreListener;
		adsMogoCoreListener = null;
		Activity activity = listener == null ? null : getNinjarushpkActivity();
		if (activity != null && !activity.isFinishing()) {
			if (!success) {
				listener.requestAdFail(adView);
			} else {
				listener.requestAdSuccess(adView, getRation().type);
			}
		}
	}
	/**
	 * 供子类调用，添加广告视图
	 */
	public void addAdView(ViewGroup adView) {
		L.d("AdsMOGO SDK", "NinjarushpkBannerCustomEventPlatform adView:"+adView);
		// Stored before the config check so notifyAdsmogoAdRequestAdSuccess finds a view and the
		// result carries it.
		this.adView = adView;
		RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		NinjarushpkConfigInterface adsMogoConfigInterface = (NinjarushpkConfigInterface) adsMogoConfigInterfaceReference.get();
		// The config object has been collected, so the view cannot be placed and the request
		// counts as failed.
		if (adsMogoConfigInterface == null) {
			notifyRequestResult(false);
		}else {
			adsMogoConfigInterface.addMogoView(adView,localLayoutParams);
			
		}
		
	}

	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK", "NinjarushpkBannerCustomEventPlatform onFinishClearCache");
		// The base removes the adapter from the shared list before the subclass releases its own
		// resources.
		super.clearCache();
		onFinishClearCache();
	}

	@Override
	public Ration click() {
		return getRation();
	}

	@Override
	public void finish() {

	}
	
	/**
	 * 自定义类型可以在后台添加key,在SDK中可以读取key里面的app id
	 */
	public String getAPPID_1() {
		L.d("AdsMOGO SDK", "NinjarushpkBannerCustomEventPlatform getAPPID_1");
		return readKeyValue("APPID-1");
	}
	
	/**
	 * 自定义类型可以在后台添加key,在SDK中可以读取key里面的app id
	 */
	public String getAPPID_2() {
		L.d("AdsMOGO SDK", "NinjarushpkBannerCustomEventPlatform getAPPID_2");
		return readKeyValue("APPID-2");
	}
	
	protected String getAdsPlatformName(){
		String adsPlatformName = "";
		if(getRation()!=null){
			adsPlatformName = getRation().name;
		}
		L.d("AdsMOGO SDK", "NinjarushpkBannerCustomEventPlatform getAdsPlatformName:" + adsPlatformName);
		return adsPlatformName;
	}

	/**
	 * 供子类调用，返回宿主activity
	 */
	protected Activity getNinjarushpkActivity() {
		L.d("AdsMOGO SDK", "NinjarushpkBannerCustomEventPlatform getNinjarushpkActivity");
		NinjarushpkConfigInterface adsMogoConfigInterface = (NinjarushpkConfigInterface) adsMogoConfigInterfaceReference.get();
		if (adsMogoConfigInterface == null) {
			notifyRequestResult(false);
			return null;
		}
		Activity activity = null;
		WeakReference weakReference = adsMogoConfigInterface.getActivityReference();
		if (weakReference == null) {
			notifyRequestResult(false);
			return null;
		}else {
			activity = (Activity) weakReference.get();
			if (activity == null) {
				notifyRequestResult(false);
				return activity;
			}
		}
		return activity;
	}

	@Override
	public void handle() {
		// The timer starts before the subclass request so a request that never reports back still
		// ends in requestTimeOut.
		startFullTimer();
		L.d("AdsMOGO SDK", "NinjarushpkBannerCustomEventPlatform startRequestBannerAd");
		startRequestBannerAd();
	}
	
	protected void notifyAdsmogoAdRequestAdFail(){
		L.d("AdsMOGO SDK", "NinjarushpkBannerCustomEventPlatform notifyAdsmogoAdRequestAdFail");
		notifyRequestResult(false);
	}
	
	protected void notifyAdsmogoAdRequestAdSuccess(){
		L.d("AdsMOGO SDK", "NinjarushpkBannerCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		// A success without a view from addAdView is ignored and the pending timer later reports a
		// failure, so subclasses must add the view first.
		if (adView != null) {
			notifyRequestResult(true);
		}
	}
	
	/**
	 * 销毁sdk或者清除缓存
	 */
	public abstract void onFinishClearCache();
	/**
	 * start request banner ad
	 */
	public abstract void startRequestBannerAd();

	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : " + getAdsPlatformName() + " time out");
		notifyRequestResult(false);
	}

}
