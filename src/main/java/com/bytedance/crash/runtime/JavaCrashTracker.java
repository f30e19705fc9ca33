package com.bytedance.crash.runtime;

import android.util.Log;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICrashCallback;
import com.bytedance.crash.crash.CrashDirs;
import com.bytedance.crash.monitor.BaseMonitor;
import com.bytedance.crash.monitor.CrashMonitorRegistration;
import com.bytedance.crash.util.FileUtils2;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Catches uncaught Java exceptions: it writes a report into the crash directory, tells the
 * monitor's JAVA callbacks, then hands the exception to the handler that was there before.
 */
class JavaCrashTracker extends CrashTracker {
    private final CrashMonitorRegistration monitor;

    JavaCrashTracker(CrashMonitorRegistration monitor) {
        this.monitor = monitor;
    }

    @Override
    public void start(final BaseMonitor source) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            try {
                String stack = Log.getStackTraceString(throwable);
                JSONObject report = source.buildReport();
                report.put("stack", stack);
                report.put("thread", thread.getName());
                File dir = FileUtils2.getChildDir(CrashDirs.getCrashDir(), String.valueOf(System.currentTimeMillis()));
                FileUtils2.writeFile(new File(dir, "java_crash.json"), report.toString());
                for (ICrashCallback callback : monitor.getCallbackManager().getCallbacks(CrashType.JAVA)) {
                    callback.onCrash(CrashType.JAVA, stack, thread);
                }
            } catch (JSONException | RuntimeException ignored) {
            }
            if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }
}
