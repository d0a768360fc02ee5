package com.telbevia.game.ninjarushpk.mriad.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telbevia.game.ninjarushpk.mriad.controller.NinjarushpkNetworkController;

public class NinjarushpkNetworkBroadcastReceiver extends BroadcastReceiver {

    private NinjarushpkNetworkController networkController;

    public NinjarushpkNetworkBroadcastReceiver(NinjarushpkNetworkController controller) {
        networkController = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        networkController.onConnectionChanged();
    }
}
