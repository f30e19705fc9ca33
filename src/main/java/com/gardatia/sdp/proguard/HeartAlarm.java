package com.gardatia.sdp.proguard;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Runs the heartbeat every interval through the alarm service, so it fires while the device
 * sleeps; the task runs on the given looper.
 */
public class HeartAlarm extends BroadcastReceiver {
    private final Runnable task;
    private final Handler handler;
    private final String action;
    private PendingIntent pendingIntent;
    private long intervalMs;

    public HeartAlarm(Runnable task, Looper looper, Context context) {
        this.task = task;
        this.handler = new Handler(looper);
        this.action = context.getPackageName() + ".sdp.HEART_ALARM";
    }

    public void start(long intervalMs, Context context) {
        this.intervalMs = intervalMs;
        IntentFilter filter = new IntentFilter(action);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
        pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(action).setPackage(context.getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        schedule(context);
    }

    private void schedule(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + intervalMs, pendingIntent);
    }

    public void cancel(Context context) {
        if (pendingIntent == null) {
            return;
        }
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
        pendingIntent = null;
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (pendingIntent == null) {
            return;
        }
        handler.post(task);
        schedule(context);
    }
}
