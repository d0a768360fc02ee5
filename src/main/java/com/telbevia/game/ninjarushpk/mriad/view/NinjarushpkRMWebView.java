package com.telbevia.game.ninjarushpk.mriad.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telbevia.game.ninjarushpk.mriad.controller.NinjarushpkUtilityController;
import com.telbevia.game.ninjarushpk.util.L;

/** Hands its page the rich-media controllers and inits them when the page has loaded */
public class NinjarushpkRMWebView extends WebView {

    private NinjarushpkUtilityController utilityController;

    // scripts run on the main thread, whatever thread the controllers call from
    private Handler handler = new Handler(Looper.getMainLooper());

    public NinjarushpkRMWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);

        utilityController = new NinjarushpkUtilityController(this, context);
        addJavascriptInterface(utilityController, "ADSMOGOUtilityControllerBridge");

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // a view that fills its parent is an interstitial
                ViewGroup.LayoutParams lp = getLayoutParams();
                boolean full = lp != null && lp.width == ViewGroup.LayoutParams.MATCH_PARENT
                        && lp.height == ViewGroup.LayoutParams.MATCH_PARENT;
                utilityController.init(getResources().getDisplayMetrics().density,
                        full ? "interstitial" : "inline", isShown());
            }
        });
    }

    public void injectJavaScript(final String str) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(str, null);
            }
        });
    }

    public void raiseError(String strMsg, String action) {
        L.e("AdsMOGO SDK", "NinjarushpkRMWebView raiseError: " + strMsg + " action: " + action);
        injectJavaScript("window.mogoview.fireErrorEvent(\"" + strMsg + "\", \"" + action + "\")");
    }

    public void onRmAndAdRead(boolean read) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // the page's sensor and network listeners go with it
        utilityController.stopAllListeners();
        super.onDetachedFromWindow();
    }
}
