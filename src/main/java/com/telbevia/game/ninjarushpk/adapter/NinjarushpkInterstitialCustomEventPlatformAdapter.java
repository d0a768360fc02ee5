/*
 * Base for interstitial adapters that connect a custom ad platform to the shared adapter flow.
 * handle starts the full timer and then asks the subclass to request an ad. Subclasses report
 * outcomes through the notify methods, which forward to the base adapter's send methods. A
 * successful show arms a 90-second Timer: a close reported by the ad cancels it, and otherwise
 * CloseTimerTask reports the close itself. Platform IDs are read from the ration key, which is
 * parsed as a JSON object.
 */
package com.telbevia.game.ninjarushpk.adapter;

import android.app.Activity;

import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.util.L;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONObject;

public abstract class NinjarushpkInterstitialCustomEventPlatformAdapter extends NinjarushpkAdapter{
	/**
	 * Pending auto-close timer, or null when none is armed; arming a new one first cancels the
	 * old, so at most one is kept.
	 */
	private Timer closeTimer = null;

	public NinjarushpkInterstitialCustomEventPlatformAdapter(
			NinjarushpkConfigInterface adsMogoConfigInterface, Ration ration) {
		super(adsMogoConfigInterface, ration);
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform start,name:" + ration.name);
	}

	/**
	 * Parses the ration key as JSON and returns the string under key. Any failure, such as
	 * malformed JSON, a null key string or a missing entry, is logged and yields an empty string,
	 * so callers must test for empty rather than null.
	 */
	private String readAppId(String key){
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform getAPPID");
		String appID = "";
		try {
			appID = new JSONObject(getRation().key).getString(key);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "CustomEventPlatform getAPPID error:" + e.getMessage());
		}
		return appID;
	}
	/** 
	 * 获得AppId 
	 */
	public String getAPPID_1() {
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform getAPPID_1");
		return readAppId("APPID-1");
	}
	
	public String getAPPID_2() {
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform getAPPID_2");
		return readAppId("APPID-2");
	}
	
	/** 
	 * 获得广告平台名字 
	 *  
	 */
	protected String getAdsPlatformName() {
		String adsPlatformName = "";
		if (getRation() != null) {
			adsPlatformName = getRation().name;
		}

		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform getAdsPlatformName:" + adsPlatformName);
		return adsPlatformName;
	}

	/** 
	 * 获得Activity 
	 */
	protected Activity getCurrActivity(){
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform getNinjarushpkActivity");
		// The config interface and the activity are both held weakly, so either may already be
		// gone; each such case returns null.
		NinjarushpkConfigInterface configInterface = (NinjarushpkConfigInterface)adsMogoConfigInterfaceReference.get();
		if(configInterface == null)
			return null;
		WeakReference<Activity> activityReference = configInterface.getActivityReference();
		if(activityReference == null)
			return null;
		Activity activity = activityReference.get();
		if(activity!=null){
			return activity;
		}
		return null;
		
	}
	
	@Override
	public void clearCache() {
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform onFinishClearCache");
		super.clearCache();
		// The subclass hook runs only after the base cache has been cleared.
		onFinishClearCache();
	}
	
	@Override
	public Ration click() {
		return null;
	}

	@Override
	public void finish() {
	}

	@Override
	public void handle() {
		startFullTimer();
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform startRequestInterstitialAd");
		startRequestInterstitialAd();
	}

	@Override
	public void showInterstitialAd() {
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform startShowInterstitialAd");
		super.showInterstitialAd();
		startShowInterstitialAd();
	}
	
	/**
	 * Cancels and drops the pending close timer and does nothing when none is armed; Timer.cancel
	 * also ends the timer's background thread.
	 */
	final void cancelCloseTimer() {
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform shoutdownColseedTimer");
		if (closeTimer != null) {
			closeTimer.cancel();
			closeTimer = null;
		}
	}
	
	protected void notifyAdsmogoAdClicked(){
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform notifyAdsmogoAdClicked");
		sendInterstitialClickCount();
	}
	
	protected void notifyAdsmogoAdCloseed(){
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform notifyAdsmogoAdCloseed");
		// Cancelling first keeps the pending 90-second task from later reporting a second close.
		cancelCloseTimer();
		sendInterstitialCloseed(false);
	}
	
	protected void notifyAdsmogoAdRequestAdFail(){
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdFail");
			sendInterstitialRequestResult(false);
	}
	
	protected void notifyAdsmogoAdRequestAdSuccess(){
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform notifyAdsmogoAdRequestAdSuccess");
		sendInterstitialRequestResult(true);
	}
	
	protected void notifyAdsmogoAdShowSuccess(){
		sendInterstitialShowSucceed();
		
		L.d("AdsMOGO SDK", "NinjarushpkInterstitialCustomEventPlatform startColseedTimer");
		// Any earlier timer is cancelled, so repeated show successes leave one pending close.
		// 90000 ms is 90 seconds, after which CloseTimerTask reports the close with true.
		cancelCloseTimer();
		closeTimer = new Timer();
		closeTimer.schedule(new CloseTimerTask(this), 90000);
	}
	
	@Override
	public void requestTimeOut() {
		super.requestTimeOut();
		L.e("AdsMOGO SDK", "ad : " + this.getAdsPlatformName() + " time out");
		// A timeout is reported to the flow as a failed request, after the base timeout handling
		// has run.
		sendInterstitialRequestResult(false);
	}
	
	public abstract void startRequestInterstitialAd();
	
	public abstract void startShowInterstitialAd();

	public abstract void onFinishClearCache();
}
