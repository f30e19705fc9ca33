package com.bytedance.crash.monitor;

/** What a monitor knows of the process it runs in. */
public class MonitorInfo {
    private final String processName;

    public MonitorInfo(String processName) {
        this.processName = processName;
    }

    public String getProcessName() {
        return processName;
    }
}
