package com.telbevia.game.ninjarushpk.mriad.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.telbevia.game.ninjarushpk.mriad.controller.NinjarushpkNetworkController;

/**
 * Tells the network controller of connectivity changes
 */
public class NinjarushpkNetworkBroadcastReceiver extends BroadcastReceiver {

    private NinjarushpkNetworkController networkController;

    public NinjarushpkNetworkBroadcastReceiver(NinjarushpkNetworkController controller) {
        networkController = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            networkController.onConnectionChanged();
        }
    }
}
