package com.gardatia.sandbox.sdk.daemon.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.gardatia.sandbox.controller.utility.AppEnv;
import com.gardatia.sandbox.sdk.daemon.ZService;

/**
 * The log window the management server grants (the controller broadcasts it as
 * "com.ixvitro.action.logger.change": start in seconds, length and upload gap in seconds). While
 * the window is open the apps' logs are uploaded every gap; when it closes they are uploaded once
 * more, and no more until a new window.
 */
public class LoggerPermChangeListener extends BroadcastReceiver {
    public static final String ACTION = "com.ixvitro.action.logger.change";
    private static final String KEY_START = "logger_time_start";
    private static final String KEY_LEN = "logger_time_len";
    private static final String KEY_GAP = "logger_time_gap";
    private static final String KEY_DONE = "logger_time_done";

    private static LoggerPermChangeListener sListener;

    public static synchronized void start() {
        if (sListener == null) {
            try {
                sListener = new LoggerPermChangeListener();
                AppEnv.getContext().registerReceiver(sListener, new IntentFilter(ACTION));
            } catch (Throwable e) {
                sListener = null;
                DebugLog.logError(e);
            }
        }
        check();
    }

    private static long read(String key) {
        String v = ConfigStore.getItem(key);
        if (TextUtils.isEmpty(v)) {
            return 0;
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Seconds left in the stored window; zero or less when it is closed. */
    public static long getLeftTime() {
        return read(KEY_START) + read(KEY_LEN) - System.currentTimeMillis() / 1000;
    }

    public static void check() {
        long start = read(KEY_START);
        long len = read(KEY_LEN);
        if (start <= 0 || len <= 0) {
            return;
        }
        long left = getLeftTime();
        if (left > 0) {
            long gap = read(KEY_GAP);
            long next = gap > 0 ? Math.min(gap, left) : left;
            ZService.sendLoggerReportCmd((int) next);
            ZService.sendLoggerCheckStartCmd(next * 1000 + 1000);
        } else if (read(KEY_DONE) != start) {
            ConfigStore.setItem(KEY_DONE, String.valueOf(start));
            ZService.sendLoggerReportCmd(1);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        long start = intent.getLongExtra("timeStart", 0);
        ConfigStore.setItem(KEY_START, String.valueOf(start));
        ConfigStore.setItem(KEY_LEN, String.valueOf(intent.getIntExtra("timeLen", 0)));
        ConfigStore.setItem(KEY_GAP, String.valueOf(intent.getIntExtra("timeGap", 0)));
        DebugLog.log("logger perm changed: " + start);
        check();
    }
}
