package com.bytedance.crash.monitor;

import com.bytedance.crash.Collector;
import com.bytedance.crash.exitinfo.CrashExitInfoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The crash SDK's live monitor for the app: its registration, collectors and exit-info listener. */
public class CrashMonitor {
    private final CrashMonitorRegistration monitor;
    private final Config config = new Config();
    private CrashExitInfoListener exitInfoListener;

    public CrashMonitor(CrashMonitorRegistration monitor) {
        this.monitor = monitor;
    }

    public CrashMonitorRegistration getMonitor() {
        return monitor;
    }

    public Config getConfig() {
        return config;
    }

    public CrashExitInfoListener getExitInfoListener() {
        return exitInfoListener;
    }

    public static class Config {
        private final List<Collector> collectors = new CopyOnWriteArrayList<>();

        public List<Collector> getCollectors() {
            return collectors;
        }
    }
}
