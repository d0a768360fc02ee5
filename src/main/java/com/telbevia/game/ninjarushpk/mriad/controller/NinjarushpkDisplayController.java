package com.telbevia.game.ninjarushpk.mriad.controller;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;

/** Sizes in dips and the screen's orientation */
public class NinjarushpkDisplayController extends NinjarushpkController {

    private WindowManager windowManager;
    private float density;

    // set by the host; 0: the screen's
    private int maxWidth, maxHeight;

    public NinjarushpkDisplayController(NinjarushpkRMWebView view, Context context) {
        super(view, context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        density = context.getResources().getDisplayMetrics().density;
    }

    @JavascriptInterface
    public String getSize() {
        return size((int) (webView.getWidth() / density), (int) (webView.getHeight() / density));
    }

    @JavascriptInterface
    public String getMaxSize() {
        return maxWidth > 0 && maxHeight > 0 ? size(maxWidth, maxHeight) : getScreenSize();
    }

    @JavascriptInterface
    public String getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return size((int) (metrics.widthPixels / density), (int) (metrics.heightPixels / density));
    }

    @JavascriptInterface
    public int getOrientation() {
        // Surface.ROTATION_0 to _270 are 0 to 3
        return new int[] { 0, 90, 180, -90 }[windowManager.getDefaultDisplay().getRotation()];
    }

    public void setMaxSize(int width, int height) {
        maxWidth = width;
        maxHeight = height;
    }

    private static String size(int width, int height) {
        return "{ width: " + width + ", height: " + height + " }";
    }

    @Override
    public void stopAllListeners() {
    }
}
