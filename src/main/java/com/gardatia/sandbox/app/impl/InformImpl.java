package com.gardatia.sandbox.app.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Receives the sandbox's notifications for this app (started with "t", the notification type, or
 * "ac_t", the app-callback type, and its data as extras) and hands each to the app's receivers as
 * the in-package broadcast "com.gardatia.vsa.CALL_<type>" that ControllerApi.register listens for.
 */
public class InformImpl extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            int type = intent.getIntExtra("t", intent.getIntExtra("ac_t", -1));
            if (type >= 0) {
                Intent call = new Intent("com.gardatia.vsa.CALL_" + type);
                call.setPackage(getPackageName());
                call.putExtras(intent.getExtras());
                sendBroadcast(call);
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
