package com.ss.android.lark.alchemy.emm.compat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

/** Registers a receiver with the export flag on the versions that take one. */
public final class EmmReceiverRegistrar {
    private EmmReceiverRegistrar() {
    }

    public static void register(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                String permission, Handler handler, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, permission, handler, flags);
        } else {
            context.registerReceiver(receiver, filter, permission, handler);
        }
    }
}
