package com.gardatia.sandbox.sdk.daemon.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * The apps the management server hands out are fetched by the system download manager, which
 * shows them in its notification. A tap on that notification opens the downloads list. Registered
 * once, before the first download.
 */
public class NotificationReceiver extends BroadcastReceiver {
    private static NotificationReceiver sReceiver;

    public static synchronized void init() {
        if (sReceiver != null) {
            return;
        }
        try {
            sReceiver = new NotificationReceiver();
            AppEnv.getContext().registerReceiver(sReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        } catch (Throwable e) {
            sReceiver = null;
            DebugLog.logError(e);
        }
    }

    public static synchronized boolean isRegistered() {
        return sReceiver != null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            return;
        }
        try {
            Intent view = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(view);
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }
}
