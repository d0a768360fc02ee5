/*
 * Base class for ad-network adapters: each instance holds a Ration with its settings, weak
 * references to the core objects, the listeners it reports to, and two java.util.Timer fields, one
 * for the request timeout and one for the stale-dated (expiry) wait. The constructor adds the
 * instance to the static mogoAdapterList and may overwrite the static TIMEOUT_TIME and
 * STALE_DATED, so the last adapter built sets them for every adapter. For an interstitial, a
 * request result goes through sendInterstitialRequestResult, a show through
 * sendInterstitialShowSucceed, and a close or end through sendInterstitialCloseed or
 * coreSendInterstitialEnd. Each of these cancels both timers and clears the listener it used, so
 * each listener hears at most one result.
 */
package com.telbevia.game.ninjarushpk.adapter;

import android.text.TextUtils;

import com.telbevia.game.ninjarushpk.controller.NinjarushpkCore;
import com.telbevia.game.ninjarushpk.controller.count.AdsCount;
import com.telbevia.game.ninjarushpk.controller.listener.NinjarushpkCoreListener;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkConfigInterface;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkInterstitialCloseedListener;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkInterstitialCore;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkInterstitialCount;
import com.telbevia.game.ninjarushpk.itl.NinjarushpkInterstitialShowListener;
import com.telbevia.game.ninjarushpk.model.obj.Ration;
import com.telbevia.game.ninjarushpk.splash.NinjarushpkSplashCore;
import com.telbevia.game.ninjarushpk.splash.NinjarushpkSplashListener;
import com.telbevia.game.ninjarushpk.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;

public abstract class NinjarushpkAdapter {

	/**
	 * 广告sdk id
	 */
	public static final int NETWORK_TYPE_ADMOB = 1;
	public static final int NETWORK_TYPE_JUMPTAP = 2;
	public static final int NETWORK_TYPE_VIDEOEGG = 3;
	public static final int NETWORK_TYPE_MEDIALETS = 4;
	public static final int NETWORK_TYPE_LIVERAIL = 5;
	public static final int NETWORK_TYPE_MILLENNIAL = 6;
	public static final int NETWORK_TYPE_GREYSTRIP = 7;
	public static final int NETWORK_TYPE_QUATTRO = 8;
	public static final int NETWORK_TYPE_CUSTOM = 9;
	public static final int NETWORK_TYPE_ADMOGO = 10;
	public static final int NETWORK_TYPE_MOBCLIX = 11;
	public static final int NETWORK_TYPE_MDOTM = 12;
	public static final int NETWORK_TYPE_4THSCREEN = 13;
	public static final int NETWORK_TYPE_ADSENSE = 14;
	public static final int NETWORK_TYPE_DOUBLECLICK = 15;
	public static final int NETWORK_TYPE_GENERIC = 16;

	/**
	 * Ids are compared with Ration.type; the numbering has gaps and is not in order, e.g. 17 is
	 * declared further down as NETWORK_TYPE_EVENT.
	 */
	public static final int NETWORK_TYPE_INMOBI = 18;
	public static final int NETWORK_TYPE_ZESTADZ = 20;
	public static final int NETWORK_TYPE_ADCHINA = 21;
	public static final int NETWORK_TYPE_WIYUN = 22;
	public static final int NETWORK_TYPE_OWBO = 23;
	public static final int NETWORK_TYPE_YOUMI = 24;

	public static final int NETWORK_TYPE_SMART = 26;
	public static final int NETWORK_TYPE_MOGO = 27;
	public static final int NETWORK_TYPE_ADTOUCH = 28;
	public static final int NETWORK_TYPE_DOMOB = 29;
	public static final int NETWORK_TYPE_VPON = 30;
	public static final int NETWORK_TYPE_MOBISAGE = 31;
	public static final int NETWORK_TYPE_AIRAD = 32;
	public static final int NETWORK_TYPE_ADWO = 33;
	public static final int NETWORK_TYPE_LSENSE = 34;
	public static final int NETWORK_TYPE_SMAATO = 35;
	public static final int NETWORK_TYPE_APPMEDIA = 36;
	public static final int NETWORK_TYPE_ADMORE = 39;
	public static final int NETWORK_TYPE_IZP = 40;
	public static final int NETWORK_TYPE_ZHIDIAN = 47;
	public static final int NETWORK_TYPE_PREMIUMAD = 48;
	public static final int NETWORK_TYPE_FRACTAL = 50;
	public static final int NETWORK_TYPE_WINSMEDIA = 52;

	public static final int NETWORK_TYPE_ADARRIVE = 99;
	public static final int NETWORK_TYPE_HAOBAI = 95;
	public static final int NETWORK_TYPE_YJF = 77;
	public static final int NETWORK_TYPE_RENREN = 110;
	public static final int NETWORK_TYPE_IISENSE = 106;
	public static final int NETWORK_TYPE_GUANGDIANTONG = 107;
	public static final int NETWORK_TYPE_ADSAME = 108;
	public static final int NETWORK_TYPE_ALIMAMA = 55;
	public static final int NETWORK_TYPE_WEIQIAN = 56;
	public static final int NETWORK_TYPE_ALLYES = 59;
	public static final int NETWORK_TYPE_WWWUMENG = 62;
	public static final int NETWORK_TYPE_Midi = 63;
	public static final int NETWORK_TYPE_MOMARK = 69;
	public static final int NETWORK_TYPE_ADFONIC = 70;

	public static final int NETWORK_TYPE_EVENT = 17;

	public static final int NETWORK_TYPE_GUOMENG = 75;

	public static final int NETWORK_TYPE_BEIJINGMOBILE = 115;

	public static final int NETWORK_TYPE_BAIDU = 44;
	public static final int NETWORK_TYPE_EXCHANGE = 45;

	public static final int NETWORK_TYPE_ADER = 57;
	public static final int NETWORK_TYPE_ADUU = 60;
	public static final int NETWORK_TYPE_MOBWIN = 53;
	public static final int NETWORK_TYPE_RECOMMENDAD = 54;
	public static final int NETWORK_TYPE_ZMEDIA = 145;

	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_1 = 81;
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_2 = 82;
	public static final int NETWORK_TYPE_CUSTOM_EVENT_PLATFORM_3 = 83;
	public static final int NETWORK_TYPE_PUNCHBOX = 79;
	public static final int NETWORK_TYPE_PINGCOO = 80;
	public static final int NETWORK_TYPE_LOMARK = 85;

	public static final int NETWORK_TYPE_MIX = 88;
	public static final int NETWORK_TYPE_LEADBOLT = 89;
	public static final int NETWORK_TYPE_MOBFOX = 90;
	public static final int NETWORK_TYPE_MOJIVA = 91;
	public static final int NETWORK_TYPE_VUNGLE = 92;
	public static final int NETWORK_TYPE_ADWALKER = 114;
	public static final int NETWORK_TYPE_LMMOB = 46;
	public static final int NETWORK_TYPE_4399YUANCHUANG = 135;
	public static final int NETWORK_TYPE_OTOMOD = 104;
	public static final int NETWORK_TYPE_CHARBOOST = 74;
	public static final int NETWORK_TYPE_API = 66;
	public static final int NETWORK_TYPE_S2S = 20000;
	public static final int NETWORK_TYPE_JUDIAN = 67;

	/**
	 * The CUSTOM_TYPE and MOGO_TYPE groups are separate families and reuse the values 1 and 2.
	 */
	public static final int CUSTOM_TYPE_BANNER = 1;
	public static final int CUSTOM_TYPE_ICON = 2;
	public static final int CUSTOM_TYPE_FULL = 3;
	public static final int CUSTOM_TYPE_HTML = 6;
	public static final int CUSTOM_TYPE_GIF = 7;
	public static final int MOGO_TYPE_BANNER = 1;
	public static final int MOGO_TYPE_ICON = 2;
	/**
	 * Public and static, and overwritten by each constructor whose ration has a nonzero timeOut.
	 */
	public static int TIMEOUT_TIME = 15000; // request timeout
	/**
	 * Expiry wait in minutes; -1 or 0 means no stale-dated timer is started. The constructor sets
	 * it only when ration.ate is positive, so once positive it is never set back to -1 here.
	 */
	protected static int STALE_DATED = -1;
	/**
	 * 全屏超时_时间单位ms
	 */
	private static int fullTimeout = 15000;
	/**
	 * 非全屏超时8秒_时间单位ms
	 */
	private static int timeout = 8000;
	/**
	 * 开屏广告超时3秒_时间单位ms
	 */
	private static int splashTimeout = 3000;
	/**
	 * Held weakly; get() yields null once the config object is collected, and callers check for
	 * that.
	 */
	public final WeakReference adsMogoConfigInterfaceReference;
	/**
	 * Static list shared by all adapters; it holds strong references, so an adapter stays
	 * reachable until clearCache removes it.
	 */
	public static ArrayList mogoAdapterList = new ArrayList();
	public WeakReference adsMogoCoreReference;
	protected NinjarushpkCoreListener adsMogoCoreListener;
	protected NinjarushpkCoreListener adsMogoCorePlayEndListener;
	protected AdsCount RIBAdcount;
	protected WeakReference adsMogoInterstitialCoreReference;

	protected NinjarushpkSplashListener adsMogoSplashListener;
	protected WeakReference adsmogosplashCoreReference;

	protected NinjarushpkInterstitialCloseedListener adsMogoInterstitialCloseedListener;

	protected NinjarushpkInterstitialShowListener adsMogoInterstitialShowListener;

	protected NinjarushpkInterstitialCount RIBInterstitialCount;
	/**
	 * Guards show counting in sendInterstitialShowSucceed; set to true by every end, close or
	 * failed result.
	 */
	private boolean interstitialEnded = false;
	private Ration ration = null;
	private Timer timeoutTimer;
	/**
	 * True between a successful request result and the next show, close, end or start call.
	 */
	private boolean requestSucceed = false;
	/**
	 * Set by onStaleDatedTimeOut; with requestSucceed false it blocks startStaleDatedTimer.
	 */
	private boolean staleDated = false;
	private Timer staleDatedTimer;
	private boolean s2s = false;
	/**
	 * When false, startStaleDatedTimer never schedules the expiry wait.
	 */
	private boolean supportLoad = true;

	public NinjarushpkAdapter(NinjarushpkConfigInterface adsMogoConfigInterface, Ration ration) {
		this.adsMogoConfigInterfaceReference = new WeakReference(adsMogoConfigInterface);
		this.ration = ration;
		if (mogoAdapterList != null) {
			mogoAdapterList.add(this);
		}
		// A timeOut of 0 keeps the previous value of the static field rather than resetting it.
		if (ration.timeOut != 0) {
			TIMEOUT_TIME = ration.timeOut;
		}

		if (ration.ate > 0) {
			STALE_DATED = ration.ate;
		}

	}

	public void PauseVideo() {

	}

	public void ResumeVideo() {

	}

	public void changeCurrentActivity() {
	}

	public void clearCache() {
		if (mogoAdapterList != null) {
			mogoAdapterList.remove(this);
		}
	}

	public abstract Ration click();

	/**
	 * Returns null after printing the stack trace when Object.clone throws
	 * CloneNotSupportedException.
	 */
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		}
		catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}

	public void closeInterstitialAD() {
	}

	/**
	 * Ends the interstitial: marks it ended, drops the success flag and both timers, then tells
	 * the closed listener once and forgets it.
	 */
	public void coreSendInterstitialEnd() {
		interstitialEnded = true;
		setRequestSucceed(false);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		if (adsMogoInterstitialCloseedListener != null)
			adsMogoInterstitialCloseedListener.onInterstitialEnd();
		adsMogoInterstitialCloseedListener = null;
	}

	public void coreSendInterstitialFailure() {
		sendInterstitialRequestResult(false);
	}

	protected void finalize() {
		L.v("AdsMOGO SDK", "NinjarushpkAdapter finalize,type:"+getRation().type);
	}

	public abstract void finish();

	public WeakReference getNinjarushpkCore() {
		return adsMogoCoreReference;
	}

	public NinjarushpkCoreListener getNinjarushpkCoreListener() {
		return adsMogoCoreListener;
	}

	public NinjarushpkCoreListener getNinjarushpkCorePlayEndListener() {
		return adsMogoCorePlayEndListener;
	}

	public NinjarushpkInterstitialCloseedListener getNinjarushpkInterstitialCloseedListener() {
		return adsMogoInterstitialCloseedListener;
	}

	public WeakReference getNinjarushpkInterstitialCore() {
		return adsMogoInterstitialCoreReference;
	}

	public NinjarushpkInterstitialShowListener getNinjarushpkInterstitialShowListener() {
		return adsMogoInterstitialShowListener;
	}

	public WeakReference getNinjarushpkSplashCore() {
		return adsmogosplashCoreReference;
	}

	public NinjarushpkSplashListener getNinjarushpkSplashListener() {
		return adsMogoSplashListener;
	}

	public AdsCount getRIBAdcount() {
		return RIBAdcount;
	}

	public NinjarushpkInterstitialCount getRIBInterstitialCount() {
		return RIBInterstitialCount;
	}

	public Ration getRation() {
		return ration;
	}

	public abstract void handle();

	public boolean isRequestSucceed() {
		return requestSucceed;
	}

	public boolean isS2s() {
		return s2s;
	}

	public boolean isStaleDated() {
		return staleDated;
	}

	public boolean isSupportLoad() {
		return supportLoad;
	}

	public boolean onClickCloseButton() {
		// Requires setNinjarushpkInterstitialCore to have been called; returns false when the core
		// has since been collected.
		NinjarushpkInterstitialCore adsMogoInterstitialCore = (NinjarushpkInterstitialCore) adsMogoInterstitialCoreReference.get();
		if (adsMogoInterstitialCore != null)
			return adsMogoInterstitialCore.onClickCloseButton();
		else
			return false;
	}

	public void onInterstitialVideoEndSendResult() {
	}

	public boolean onInterstitialVideoSendClick() {
		return false;
	}

	public void onInterstitialVideoSendCloseed() {
	}

	public void onInterstitialVideoSendResult(boolean success) {
	}

	public void onPageComplete() {
	}

	/**
	 * Marks the loaded ad as expired and passes the core a label, the ration name, or the literal
	 * fallback when TextUtils.isEmpty finds the name null or empty.
	 */
	protected void onStaleDatedTimeOut() {
			L.d("AdsMOGO SDK", "onStaleDatedTimeOut");
			setStaleDated(true);
			NinjarushpkInterstitialCore adsMogoInterstitialCore = (NinjarushpkInterstitialCore) adsMogoInterstitialCoreReference.get();
			if (adsMogoInterstitialCore != null) {
				String showAdContent = "补余";
				if (!TextUtils.isEmpty(getRation().name)) {
					showAdContent = getRation().name;
				}
				adsMogoInterstitialCore.notifyStaleDated(showAdContent);
			}
	}

	public void requestTimeOut() {
	}

	/**
	 * Counting is skipped when the interstitial core has been collected.
	 */
	protected void sendInterstitialClickCount() {
		L.d("AdsMOGO SDK", "sendInterstitialClickCount");
		NinjarushpkInterstitialCore adsMogoInterstitialCore = (NinjarushpkInterstitialCore) adsMogoInterstitialCoreReference.get();
		if (adsMogoInterstitialCore != null) {
			adsMogoInterstitialCore.countClick(getRation());
		}
	}

	/**
	 * flag true reports an automatic close, false a normal close; either way the listener is used
	 * once and cleared.
	 */
	public void sendInterstitialCloseed(boolean flag) {
		interstitialEnded = true;
		setRequestSucceed(false);
		shoutdownStaleDatedTimer();
		shoutdownTimer();
		if (flag) {
			if (adsMogoInterstitialCloseedListener != null)
				adsMogoInterstitialCloseedListener.onInterstitialAutomaticClosingCloseed();
			adsMogoInterstitialCloseedListener = null;
		} else {
			if (adsMogoInterstitialCloseedListener != null)
				adsMogoInterstitialCloseedListener.onInterstitialCloseed();
			adsMogoInterstitialCloseedListener = null;
		}
	}

	public void sendInterstitialRequestResult(boolean result) {
		// Timers stop before listeners are called, so a late timeout cannot follow this result.
		setRequestSucceed(result);
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		// The core listener is consumed: set to null after one result, so a second call falls to
		// the branch below.
		if (adsMogoCoreListener != null) {
			if (!result) {
				interstitialEnded = true;
				adsMogoCoreListener.requestAdFail(null);
				adsMogoInterstitialCloseedListener = null;
			} else {
				// Success starts the expiry wait; requestSucceed was set true just above, so the
				// staleDated guard in startStaleDatedTimer does not stop it.
				adsMogoCoreListener.requestAdSuccess(null, getRation().type);
				//没有过期的时候就进行等待
				startStaleDatedTimer();
			}
			adsMogoCoreListener = null;
		} else if (!result) {
			coreSendInterstitialEnd();
		} 
	}

	/**
	 * A show is counted only while interstitialEnded is false. For NETWORK_TYPE_GUANGDIANTONG
	 * the flag is reset afterwards, so each later show of that type
	 * is counted again.
	 */
	protected void sendInterstitialShowSucceed() {
		shoutdownTimer();
		shoutdownStaleDatedTimer();
		// The loaded ad is consumed by showing it, so the request success flag is dropped.
		setRequestSucceed(false);
		if (!interstitialEnded) {
			interstitialEnded = true;
			NinjarushpkInterstitialCore core = (NinjarushpkInterstitialCore) adsMogoInterstitialCoreReference.get();
			if (core != null)
				core.countShow(getRation());
		}
		interstitialEnded = true;
		// Any exception while reading the ration is swallowed so it cannot interrupt the show
		// path.
		try {
			if (getRation() != null) {
				if (getRation().type == NETWORK_TYPE_GUANGDIANTONG) {
					interstitialEnded = false;
					L.d("AdsMOGO SDK", "show type is gdt");
				}
			}
		} catch (Exception e) {
		}

	}

	public void setAdCount(AdsCount count) {
		RIBAdcount = count;
	}

	public void setNinjarushpkCore(NinjarushpkCore adsMogoCore) {
		// A null argument is ignored and the earlier reference is kept; the same holds for the
		// other core setters below.
		if (adsMogoCore != null)
			adsMogoCoreReference = new WeakReference(adsMogoCore);
	}

	public void setNinjarushpkCoreListener(NinjarushpkCoreListener coreListener) {
		adsMogoCoreListener = coreListener;
	}

	public void setNinjarushpkCorePlayEndListener(NinjarushpkCoreListener coreListener) {
		adsMogoCorePlayEndListener = coreListener;
	}

	public void setNinjarushpkInterstitialCloseedListener(NinjarushpkInterstitialCloseedListener closeedListener) {
		adsMogoInterstitialCloseedListener = closeedListener;
	}

	public void setNinjarushpkInterstitialCore(NinjarushpkInterstitialCore interstitialCore) {
		if (interstitialCore != null)
			adsMogoInterstitialCoreReference = new WeakReference(interstitialCore);
	}

	public void setNinjarushpkInterstitialShowListener(NinjarushpkInterstitialShowListener showListener) {
		adsMogoInterstitialShowListener = showListener;
	}

	public void setNinjarushpkSplashCore(NinjarushpkSplashCore adsmogosplash) {
		if (adsmogosplash != null)
			adsmogosplashCoreReference = new WeakReference(adsmogosplash);
	}

	public void setNinjarushpkSplashListener(NinjarushpkSplashListener splashListener) {
		adsMogoSplashListener = splashListener;
	}

	public void setRIBInterstitialCount(NinjarushpkInterstitialCount interstitialcount) {
		RIBInterstitialCount = interstitialcount;
	}

	public void setRation(Ration ration) {
		this.ration = ration;
	}

	public void setRequestSucceed(boolean requestSucceed) {
		this.requestSucceed = requestSucceed;
	}

	public void setS2s(boolean s2s) {
		this.s2s = s2s;
	}

	public void setStaleDated(boolean staleDated) {
		this.staleDated = staleDated;
	}

	public void setSupportLoad(boolean supportLoad) {
		this.supportLoad = supportLoad;
	}

	protected void shoutdownStaleDatedTimer() {
		// Safe to call repeatedly; the null check makes later calls no-ops.
		if (staleDatedTimer != null) {
			L.i("AdsMOGO SDK", "shoutdownStaleDatedTimer");
			staleDatedTimer.cancel();
			staleDatedTimer = null;
		}
	}

	public void shoutdownTimer() {
		L.i("AdsMOGO SDK", "shoutdownTimer");
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}

	public void showInterstitialAd() {
		setRequestSucceed(false);
	}

	/**
	 * A nonzero ration timeOut overwrites the static fullTimeout, e.g. 20000 gives a 20000 ms
	 * timer, and later adapters whose ration has timeOut 0 reuse 20000.
	 */
	public void startFullTimer() {
		if (getRation().timeOut != 0) {
			fullTimeout = getRation().timeOut;
		}
		startTimer(fullTimeout);
	}

	/**
	 * Always 3000 ms; the ration's timeOut is not consulted.
	 */
	public void startSplashTimer() {
		startTimer(splashTimeout);
	}

	/**
	 * Schedules a StaleDateTimeoutTask after STALE_DATED minutes, e.g. 30 gives 30 * 1000 * 60 =
	 * 1800000 ms.
	 */
	protected void startStaleDatedTimer() {
		if (staleDated && !requestSucceed) {// 已经过期
			return;
		}
		if (!supportLoad) {// 不支持load接口
			return;
		}
		if (STALE_DATED > 0) {
			L.d("AdsMOGO SDK", "startStaleDatedTimer");
			// Cancels any earlier expiry timer so only one is pending.
			shoutdownStaleDatedTimer();
			staleDatedTimer = new Timer();
			staleDatedTimer.schedule(new StaleDateTimeoutTask(this), STALE_DATED * 1000 * 60);
		}

	}

	/**
	 * Same rule as startFullTimer but for the shared non-full timeout, 8000 ms until a ration with
	 * a nonzero timeOut overwrites it.
	 */
	public void startTimer() {
		if (getRation().timeOut != 0) {
			timeout = getRation().timeOut;
		}
		startTimer(timeout);
	}

	public void startTimer(int time) {
		L.i("AdsMOGO SDK", "startTimer time:" + time);
		// A negative time returns before cancelling, so an earlier request timer keeps running; 0
		// is accepted and schedules at once.
		if (time < 0) {
			L.e("AdsMOGO SDK", "startTimer time < 0");
			return;
		}
		// Replaces any pending request timer so only one RequestTimeoutTask is scheduled per
		// adapter.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
		timeoutTimer = new Timer();
		timeoutTimer.schedule(new RequestTimeoutTask(this), time);
	}

	public void startVideo() {
		setRequestSucceed(false);
	}
}
