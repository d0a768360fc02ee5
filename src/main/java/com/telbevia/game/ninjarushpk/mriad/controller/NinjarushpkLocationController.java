package com.telbevia.game.ninjarushpk.mriad.controller;

import android.content.Context;
import android.location.LocationManager;

import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;

/**
 * Location-specific controller
 */
public class NinjarushpkLocationController extends NinjarushpkController {

    private LocationManager locationManager;

    public NinjarushpkLocationController(NinjarushpkRMWebView view, Context context) {
        super(view, context);
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * @return whether the device has its GPS or network location turned on
     */
    public boolean allowLocationServices() {
        return locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @Override
    public void stopAllListeners() {
        // no listeners
    }
}
