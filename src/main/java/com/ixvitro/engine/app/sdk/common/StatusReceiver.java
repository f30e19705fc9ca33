/*
 * Listens once for a status broadcast and reports its outcome to a single listener. register
 * creates one shared receiver and registers it on the application context with a permission built
 * from the package name. onReceive filters the broadcast, and dispatchStatus calls onSuccess for
 * code 0 or onFail otherwise. It then unregisters and clears all static state, so register must be
 * called again for the next status.
 */
package com.ixvitro.engine.app.sdk.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.covode.number.Covode;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;
import com.ixvitro.engine.app.sdk.ZManager;

import me.ele.lancet.base.annotations.Skip;

public class StatusReceiver extends BroadcastReceiver {

    private static volatile StatusReceiver instance = null;

    private static ZManager.IStatusListener listener;

    private static Context context;

    static {
        Covode.recordClassIndex(194319);
    }

    /**
     * Registers directly. On an exception, it rethrows unless ReceiverRegisterCrashOptimizer
     * reports its fix as enabled, in which case that class performs the registration.
     */
    @Skip("com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer")
    public static Intent registerReceiverSafely(Context context, BroadcastReceiver receiver,
                                                IntentFilter filter,
                                                String broadcastPermission,
                                                Handler scheduler) {
        try {
            return context.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        } catch (Exception exception) {
            if (!ReceiverRegisterCrashOptimizer.fixedOpen()) {
                throw exception;
            }
            return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        }
    }

    /**
     * Double-checked on the volatile instance; clearing listener and context with it lets a later
     * register start fresh.
     */
    public static void unregister() {
        if (null != instance) {
            synchronized (StatusReceiver.class) {
                if (null != instance) {
                    context.unregisterReceiver(instance);
                    instance = null;
                    listener = null;
                    context = null;
                }
            }
        }
    }

    /**
     * Only the first call creates and registers the receiver, but every call replaces the
     * listener, outside the lock.
     */
    public static void register(Context ctx, ZManager.IStatusListener l) {
        if (null == instance) {
            synchronized (StatusReceiver.class) {
                if (null == instance) {
                    instance = new StatusReceiver();
                    IntentFilter filter = new IntentFilter("com.ixvitro.action.self.ctrl.status");
                    // The stored application context is the one unregister later uses, so
                    // registration and unregistration go through the same context.
                    context = ctx.getApplicationContext();
                    registerReceiverSafely(context, instance, filter, ctx.getPackageName() + ".gardatia.sandbox.permission", null);
                }
            }
        }
        listener = l;
    }

    /**
     * A missing code extra or a code of -1 skips the listener, but the receiver is still
     * unregistered afterwards.
     */
    private void dispatchStatus(Intent intent) {
        synchronized (StatusReceiver.class) {
            if (null != listener) {
                int code = intent.getIntExtra("code", -1);
                if (code != -1) {
                    String msg = intent.getStringExtra("msg");
                    if (code == 0) {
                        listener.onSuccess();
                    } else {
                        listener.onFail(code, msg);
                    }
                    Log.e("selfctrl", "login status: " + code + ", " + msg);
                }
            }
        }
        unregister(); // only one shot
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!TextUtils.equals("com.ixvitro.action.self.ctrl.status", intent.getAction())) {
            return;
        }
        // Both extras must be present; a missing type extra defaults to 1 and so passes.
        if (intent.hasExtra("code")
                && intent.hasExtra("msg")
                && (intent.getIntExtra("type", 1)) == 1) {
            dispatchStatus(intent);
        }
    }
}
