/*
 * Notifies observers, with no argument, each time a connectivity-change broadcast arrives.
 */
package com.gardatia.sandbox.controller.control.action;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.gardatia.sandbox.controller.control.base.BaseReceiver;

public class NetChangeReceiver extends BaseReceiver {

    public NetChangeReceiver(Context context) {
        super(context);
        addFilter(new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The intent is not inspected, so observers get no network state from it; even a null
        // intent triggers a notification.
        notifyObservers();
    }
}
