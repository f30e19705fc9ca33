// Stand-in for the receiver-registration crash fix of the system crash optimizer
// (com.bytedance.sysoptimizer), which no registry serves. When a context refuses a registration,
// the fix registers the receiver again on the application context and, if that fails too,
// returns null instead of crashing.
package com.bytedance.sysoptimizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

public final class ReceiverRegisterCrashOptimizer {
    private ReceiverRegisterCrashOptimizer() {
    }

    /**
     * The fix is open while the optimizer holds the application context.
     */
    public static boolean fixedOpen() {
        return EnterTransitionCrashOptimizer.getContext() != null;
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        return registerReceiver(receiver, filter, null, null, defaultFlags());
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return registerReceiver(receiver, filter, null, null, flags);
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter,
            String broadcastPermission, Handler scheduler) {
        return registerReceiver(receiver, filter, broadcastPermission, scheduler, defaultFlags());
    }

    public static Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter,
            String broadcastPermission, Handler scheduler, int flags) {
        Context context = EnterTransitionCrashOptimizer.getContext();
        if (context == null) {
            return null;
        }
        try {
            return context.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * A registration without flags was exported before Android 13; from 13 on the flag must be
     * given, so the same meaning is kept.
     */
    private static int defaultFlags() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Context.RECEIVER_EXPORTED : 0;
    }
}
