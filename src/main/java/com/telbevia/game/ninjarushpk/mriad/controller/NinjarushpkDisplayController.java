package com.telbevia.game.ninjarushpk.mriad.controller;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.WindowManager;

import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;
import com.telbevia.game.ninjarushpk.util.L;

/**
 * Display-specific controller: sizes in dips and the screen's orientation
 */
public class NinjarushpkDisplayController extends NinjarushpkController {

    private WindowManager windowManager;
    private float density;

    /**
     * Largest size the ad may take, set by the host (0: the screen's)
     */
    private int maxWidth;
    private int maxHeight;

    public NinjarushpkDisplayController(NinjarushpkRMWebView view, Context context) {
        super(view, context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * @return the web view's size: { width: _, height: _ }
     */
    public String getSize() {
        return size((int) (webView.getWidth() / density), (int) (webView.getHeight() / density));
    }

    /**
     * @return the size set by setMaxSize, else the screen's size
     */
    public String getMaxSize() {
        if (maxWidth > 0 && maxHeight > 0) {
            return size(maxWidth, maxHeight);
        }
        return getScreenSize();
    }

    public String getScreenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return size((int) (metrics.widthPixels / density), (int) (metrics.heightPixels / density));
    }

    /**
     * @return the screen's rotation in degrees: 0, 90, 180 or -90
     */
    public int getOrientation() {
        int orientation;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                orientation = 90;
                break;
            case Surface.ROTATION_180:
                orientation = 180;
                break;
            case Surface.ROTATION_270:
                orientation = -90;
                break;
            default:
                orientation = 0;
        }
        L.d("AdsMOGO SDK", "NinjarushpkDisplayController getOrientation: " + orientation);
        return orientation;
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
        // no listeners
    }
}
