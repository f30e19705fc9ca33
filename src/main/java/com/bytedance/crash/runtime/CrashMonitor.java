/*
 * Crash monitor that plugs a JavaCrashTracker into BaseMonitor and overrides how the header is
 * filled. When DumperConfig is enabled it installs a new DumpRecorder instead of running the base
 * header logic; the data and launch hooks just delegate to the base class.
 */
package com.bytedance.crash.runtime;

import com.bytedance.covode.number.Covode;
import com.bytedance.crash.dumper.DumperConfig;
import com.bytedance.crash.recorder.DumpRecorder;
import com.bytedance.crash.monitor.BaseMonitor;
import com.bytedance.crash.monitor.CrashMonitorRegistration;

import org.json.JSONObject;

public class CrashMonitor extends BaseMonitor {
    static {
        Covode.recordClassIndex(7157);
    }

    public CrashMonitor(CrashMonitorRegistration monitor) {
        super(monitor);
    }

    @Override
    protected CrashTracker createTracker() {
        return new JavaCrashTracker(monitor);
    }

    @Override
    protected void fillData(JSONObject dataArray) {
        super.fillData(dataArray);
    }

    @Override
    protected void fillHeader(JSONObject headerData) {
        // In the dumper case the header JSON is not passed to the base class, and each call
        // replaces dumpRecorder with a fresh instance.
        if (DumperConfig.isEnabled()) {
            dumpRecorder = new DumpRecorder(true);
        } else {
            super.fillHeader(headerData);
        }
    }

    @Override
    protected void fillLaunchData(JSONObject launchData) {
        super.fillLaunchData(launchData);
    }

}
