package com.telbevia.game.ninjarushpk.mriad.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbevia.game.ninjarushpk.mriad.controller.NinjarushpkUtilityController;
import com.telbevia.game.ninjarushpk.util.L;

/**
 * WebView of the rich-media ads: hands NinjarushpkUtilityController (and through it the
 * other controllers) to its page and inits it when a page has loaded
 */
public class NinjarushpkRMWebView extends WebView {

    private NinjarushpkUtilityController utilityController;

    /**
     * JavaScript is injected on the main thread, whichever thread the controllers call from
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public NinjarushpkRMWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);

        utilityController = new NinjarushpkUtilityController(this, context);
        addJavascriptInterface(utilityController, "ADSMOGOUtilityControllerBridge");

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                L.d("AdsMOGO SDK", "NinjarushpkRMWebView onPageFinished: " + url);
                // a view that fills its parent is an interstitial
                ViewGroup.LayoutParams lp = getLayoutParams();
                boolean full = lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT
                        && lp.height == ViewGroup.LayoutParams.MATCH_PARENT;
                utilityController.init(getResources().getDisplayMetrics().density,
                        full ? "interstitial" : "inline", isShown());
            }
        });
    }

    /**
     * Runs the given JavaScript in the page
     * @param str
     */
    public void injectJavaScript(final String str) {
        if (str == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(str, null);
            }
        });
    }

    /**
     * Tells the page of an error in one of its actions
     * @param strMsg
     * @param action
     */
    public void raiseError(String strMsg, String action) {
        L.e("AdsMOGO SDK", "NinjarushpkRMWebView raiseError: " + strMsg + " action: " + action);
        injectJavaScript("window.mogoview.fireErrorEvent(\"" + strMsg + "\", \"" + action + "\")");
    }

    /**
     * The page has activated its rich-media ad
     * @param read
     */
    public void onRmAndAdRead(boolean read) {
        L.d("AdsMOGO SDK", "NinjarushpkRMWebView onRmAndAdRead: " + read);
    }

    @Override
    protected void onDetachedFromWindow() {
        // the page is gone: its sensor and network listeners go with it
        utilityController.stopAllListeners();
        super.onDetachedFromWindow();
    }
}
