package com.gardatia.sdp.proguard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener the network type whenever connectivity changes.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    public interface NetChangeListener {
        void onNetChange(int netType);
    }

    private volatile NetChangeListener listener;

    public void setListener(NetChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetChangeListener current = listener;
        if (current != null) {
            current.onNetChange(DeviceEnvironment.getNetworkType(context));
        }
    }
}
