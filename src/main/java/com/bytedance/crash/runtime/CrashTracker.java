package com.bytedance.crash.runtime;

import com.bytedance.crash.monitor.BaseMonitor;

/** Catches one type of crash for a monitor, once started. */
public abstract class CrashTracker {
    public abstract void start(BaseMonitor source);
}
