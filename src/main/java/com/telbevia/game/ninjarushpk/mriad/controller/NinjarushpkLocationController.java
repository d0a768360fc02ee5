package com.telbevia.game.ninjarushpk.mriad.controller;

import android.content.Context;
import android.location.LocationManager;
import android.webkit.JavascriptInterface;

import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;

public class NinjarushpkLocationController extends NinjarushpkController {

    public NinjarushpkLocationController(NinjarushpkRMWebView view, Context context) {
        super(view, context);
    }

    @JavascriptInterface
    public boolean allowLocationServices() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public void stopAllListeners() {
    }
}
