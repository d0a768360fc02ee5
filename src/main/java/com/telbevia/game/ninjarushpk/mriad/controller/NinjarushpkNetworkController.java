package com.telbevia.game.ninjarushpk.mriad.controller;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.JavascriptInterface;

import com.telbevia.game.ninjarushpk.mriad.util.NinjarushpkNetworkBroadcastReceiver;
import com.telbevia.game.ninjarushpk.mriad.view.NinjarushpkRMWebView;
import com.telbevia.game.ninjarushpk.util.L;

/**
 * Network-specific controller
 */
public class NinjarushpkNetworkController extends NinjarushpkController {

    /**
     * ConnectivityManager instance to keep track of network connectivity
     */
    private ConnectivityManager connectivityManager;

    /**
     * Network listener
     */
    private NinjarushpkNetworkBroadcastReceiver broadcastReceiver;

    /**
     * Intent filter for network updates
     */
    private IntentFilter intentFilter;

    /**
     * Counter to keep track of multiple instances of listeners
     */
    private int listenerCount;

    /**
     * Constructor
     */
    public NinjarushpkNetworkController(NinjarushpkRMWebView view, Context context) {
        super(view, context);

        // set up our connectivity manager
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Gets the network type
     * @return String representation of the network type: offline, wifi, cell, or unknown
     */
    @JavascriptInterface
    public String getNetwork() {
        final String none = "offline";
        final String wifi = "wifi";
        final String cell = "cell";
        final String unknown = "unknown";

        String net = unknown;

        // get the network info
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // if the active network is null, then we're offline
        if (activeNetwork == null) {
            net = none;
        } else {
            // otherwise, dig into the network
            NetworkInfo.State networkState = activeNetwork.getState();

            // determine what type of network
            switch (networkState) {
                case UNKNOWN:
                    net = unknown;
                    break;
                case DISCONNECTED:
                    net = none;
                    break;
                default:
                    // if it's not none or unknown, then find the type
                    int networkType = activeNetwork.getType();
                    switch (networkType) {
                        case ConnectivityManager.TYPE_MOBILE:
                            net = cell;
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            net = wifi;
                            break;
                    }
            }
        }

        L.d("AdsMOGO SDK", "NinjarushpkNetworkController getNetwork: " + net);

        return net;
    }

    /**
     * Informs the controller that the connection has changed
     */
    public void onConnectionChanged() {
        String injection = "window.mogoview" + 
        	".fireChangeEvent({ " +
        		"network: '" + getNetwork() + 
        		"'});";
        
        L.d("AdsMOGO SDK", "NinjarushpkNetworkController onConnectionChanged"+injection);

        webView.injectJavaScript(injection);
    }

    /**
     * Starts network listener
     */
    @JavascriptInterface
    public void startNetworkListener() {
        if (listenerCount == 0) {
            broadcastReceiver = new NinjarushpkNetworkBroadcastReceiver(this);

            intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        }

        // increment the counter
        listenerCount++;

        // register the broadcast receiver
        context.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Stops all listeners in this controller
     */
    @Override
    public void stopAllListeners() {
        // reset the counter
        listenerCount = 0;

        try {
            // unregister the broadcast receiver
            context.unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
            // cannot unregister something that was never registered
            // do nothing
        }
    }

    /**
     * Stops network listener
     */
    @JavascriptInterface
    public void stopNetworkListener() {
        // decrement the counter
        listenerCount--;

        if (listenerCount == 0) {
            // unregister the broadcast receiver
            context.unregisterReceiver(broadcastReceiver);

            // clear our broadcast receiver and intent filter
            broadcastReceiver = null;
            intentFilter = null;
        }
    }

}
