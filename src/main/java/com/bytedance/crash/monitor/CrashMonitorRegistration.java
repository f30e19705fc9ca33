package com.bytedance.crash.monitor;

import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICrashCallback;

import java.util.Collections;
import java.util.List;

/** One app's registration with the crash SDK: its process and its crash callbacks. */
public class CrashMonitorRegistration {
    private final MonitorInfo info;
    private final CallbackManager callbackManager = new CallbackManager();

    public CrashMonitorRegistration(MonitorInfo info) {
        this.info = info;
    }

    public MonitorInfo getInfo() {
        return info;
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /** The callbacks per crash type; the app registers none. */
    public static class CallbackManager {
        public List<ICrashCallback> getCallbacks(CrashType type) {
            return Collections.emptyList();
        }
    }
}
