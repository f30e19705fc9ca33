/*
 * Holds process-wide crash settings in static fields that callers change through setters and read
 * through getters, with defaults set in the static initializer. The processor defaults to a nested
 * transformer that passes data to ByteUtils.transform and can be replaced only by a non-null one.
 * isTestCrashEnabled needs both the enabled flag and a current process name from
 * CrashMonitorHolder that contains "test_crash".
 */
package com.bytedance.crash.runtime;

import com.bytedance.covode.number.Covode;
import com.bytedance.crash.ByteProcessor;
import com.bytedance.crash.monitor.CrashMonitorHolder;
import com.bytedance.crash.monitor.MonitorInfo;
import com.bytedance.crash.util.ByteUtils;

public class CrashConfig2 {
    private static boolean initialized;
    private static boolean enabled;
    private static long maxDurationMs;
    private static boolean dumpEnabled;
    private static boolean traceEnabled;
    private static long intervalMs;
    private static ByteProcessor processor;
    /**
     * 60 * 1000 gives a startup window of 60000 ms, one minute.
     */
    private static long anrStartupWindowMs = 60 * 1000;

    static {
        Covode.recordClassIndex(7163);
        // Defaults are 8000 ms for the maximum duration and 500 ms for the interval, with dump and
        // trace on; enabled keeps its Java default of false until setEnabled is called.
        maxDurationMs = 8000;
        intervalMs = 500;
        processor = new DefaultTransformer();
        dumpEnabled = true;
        traceEnabled = true;
    }

    /** ANRs this soon after their run began are uploaded at once (AnrManager.uploadAnr). */
    public static long getAnrStartupWindow() {
        return anrStartupWindowMs;
    }

    public static long getIntervalMs() {
        return intervalMs;
    }

    public static void setIntervalMs(long intervalMs) {
        CrashConfig2.intervalMs = intervalMs;
    }

    public static void setProcessor(ByteProcessor processor) {
        // A null argument is ignored, so getProcessor keeps returning the default transformer or
        // the last non-null processor set.
        if (processor != null)
            CrashConfig2.processor = processor;
    }

    public static void setEnabled(boolean enabled) {
        CrashConfig2.enabled = enabled;
    }

    public static long getMaxDurationMs() {
        return maxDurationMs;
    }

    public static void setMaxDurationMs(long newNow) {
        maxDurationMs = newNow;
    }

    public static void setDumpEnabled(boolean enable) {
        dumpEnabled = enable;
    }

    public static ByteProcessor getProcessor() {
        return processor;
    }

    public static void setTraceEnabled(boolean traceEnabled) {
        CrashConfig2.traceEnabled = traceEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Both checks must pass: a test-crash process name alone is not enough while the enabled flag
     * is false.
     */
    public static boolean isTestCrashEnabled() {
        return isEnabled() && isTestCrashRunning();
    }

    /**
     * Returns false when no monitor info or process name is available; otherwise it is a substring
     * match, so a name like "app:test_crash_2" counts.
     */
    public static boolean isTestCrashRunning() {
        MonitorInfo monitorInfo = CrashMonitorHolder.getMonitorInfo();
        if (monitorInfo == null) {
            return false;
        }
        String processName = monitorInfo.getProcessName();
        return processName != null && processName.contains("test_crash");
    }

    public static boolean isDumpEnabled() {
        return dumpEnabled;
    }

    public static boolean isTraceEnabled() {
        return traceEnabled;
    }

    /**
     * Default processor used when none is supplied; it adds no logic beyond ByteUtils.transform.
     */
    static class DefaultTransformer implements ByteProcessor {
        static {
            Covode.recordClassIndex(7164);
        }

        @Override
        public byte[] process(byte[] data) {
            return ByteUtils.transform(data);
        }
    }

}
