package com.bytedance.crash;

import android.app.Application;

import com.bytedance.crash.anr.AnrManager;
import com.bytedance.crash.general.GeneralInfoCollector;
import com.bytedance.crash.journal.JournalArchiver;
import com.bytedance.crash.monitor.CrashMonitor;
import com.bytedance.crash.monitor.CrashMonitorRegistration;
import com.bytedance.crash.monitor.CrashMonitorHolder;
import com.bytedance.crash.monitor.MonitorInfo;
import com.bytedance.crash.runtime.CrashConfig2;
import com.bytedance.crash.runtime.CrashDirectories;
import com.bytedance.crash.runtime.RuntimeExecutor;
import com.bytedance.crash.util.ProcessUtils2;

/**
 * The crash SDK's start: it registers the app's monitor, catches Java crashes, starts the ANR
 * watch, archives old records and sends the ANRs that earlier runs left.
 */
public final class Npth {
    private Npth() {
    }

    public static void init(Application application) {
        ContextHolder.init(application, System.currentTimeMillis());
        CrashConfig2.setEnabled(true);
        CrashMonitorRegistration registration = new CrashMonitorRegistration(new MonitorInfo(ProcessUtils2.getProcessName()));
        CrashMonitor monitor = new CrashMonitor(registration);
        CrashMonitorHolder.register(monitor);
        new com.bytedance.crash.runtime.CrashMonitor(registration).start();
        AnrManager.init(application, CrashDirectories.getRootDir());
        GeneralInfoCollector.warmUp();
        JournalArchiver.getInstance().archive();
        RuntimeExecutor.post(() -> AnrManager.uploadAnr(monitor, 0));
    }
}
