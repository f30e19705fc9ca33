/*
 * Binds to services by package and class name and keeps each binding open until stopLCHD releases
 * it. The HOLDS map, keyed "package/class", records each live connection and is guarded by
 * synchronizing on itself. Repeat starts for a held key are ignored, and stops for unknown keys do
 * nothing.
 */
package com.gardatia.sandbox.controller.control.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;

import java.util.HashMap;
import java.util.Map;

/** Keeps an app's service alive by holding a binding to it, until it is released. */
public class SvrHolder {
    private static final Map<String, ServiceConnection> HOLDS = new HashMap<>();

    static {
        Covode.recordClassIndex(191073);
    }

    private static void initHolder(Object t) {
    }

    public static void startLCHD(String n, String s) {
        synchronized (HOLDS) {
            if (HOLDS.containsKey(n + "/" + s)) {
                return;
            }
            // The callbacks are empty; the connection exists only so the binding can be released
            // later.
            ServiceConnection hold = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            Intent intent = new Intent().setComponent(new ComponentName(n, s));
            // Only a successful bindService is recorded, so a failed bind can be retried by a
            // later call.
            if (AppEnv.getContext().bindService(intent, hold, Context.BIND_AUTO_CREATE)) {
                HOLDS.put(n + "/" + s, hold);
            }
        }
    }

    public static void stopLCHD(String n, String s) {
        synchronized (HOLDS) {
            ServiceConnection hold = HOLDS.remove(n + "/" + s);
            if (hold != null) {
                AppEnv.getContext().unbindService(hold);
            }
        }
    }
}
