package com.velnetec.platform.network.download.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One system registration for a filter that hands each broadcast to every receiver registered
 * with it; the system registration goes when the last receiver does.
 */
public class ReceiverManager extends BroadcastReceiver {
    private final Context context;
    private final IntentFilter filter;
    private final List<BroadcastReceiver> receivers = new CopyOnWriteArrayList<>();

    public ReceiverManager(Context context, IntentFilter filter) {
        this.context = context;
        this.filter = filter;
    }

    public synchronized void register(BroadcastReceiver receiver) {
        if (receivers.contains(receiver)) {
            return;
        }
        if (receivers.isEmpty()) {
            context.registerReceiver(this, filter);
        }
        receivers.add(receiver);
    }

    public synchronized void unregister(BroadcastReceiver receiver) {
        if (receivers.remove(receiver) && receivers.isEmpty()) {
            context.unregisterReceiver(this);
        }
    }

    public boolean isEmpty() {
        return receivers.isEmpty();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        for (BroadcastReceiver receiver : receivers) {
            receiver.onReceive(context, intent);
        }
    }
}
