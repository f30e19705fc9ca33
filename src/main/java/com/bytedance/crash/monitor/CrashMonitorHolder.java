package com.bytedance.crash.monitor;

import java.util.ArrayList;
import java.util.List;

/** The monitors registered in this process; the latest is the app's default. */
public final class CrashMonitorHolder {
    private static final List<CrashMonitor> MONITORS = new ArrayList<>();

    private CrashMonitorHolder() {
    }

    public static synchronized void register(CrashMonitor monitor) {
        MONITORS.add(monitor);
    }

    public static synchronized CrashMonitor get() {
        return MONITORS.isEmpty() ? null : MONITORS.get(MONITORS.size() - 1);
    }

    public static CrashMonitor getDefault() {
        return get();
    }

    public static CrashMonitor getMonitor() {
        return get();
    }

    public static synchronized List<CrashMonitorRegistration> getMonitors() {
        List<CrashMonitorRegistration> list = new ArrayList<>();
        for (CrashMonitor monitor : MONITORS) {
            list.add(monitor.getMonitor());
        }
        return list;
    }

    public static MonitorInfo getMonitorInfo() {
        CrashMonitor monitor = get();
        return monitor == null ? null : monitor.getMonitor().getInfo();
    }
}
