package com.bytedance.ee.larkwebview.monitor.webview;

import java.util.UUID;

/** The trace of the web page launch in progress: a launcher starts one, pages read it. */
public final class LaunchTrace {
    public static final LaunchTrace INSTANCE = new LaunchTrace();
    private volatile Trace current = new Trace("");

    private LaunchTrace() {
    }

    public Trace start() {
        current = new Trace(UUID.randomUUID().toString());
        return current;
    }

    public Trace getCurrent() {
        return current;
    }

    public static final class Trace {
        private final String traceId;

        Trace(String traceId) {
            this.traceId = traceId;
        }

        public String getTraceId() {
            return traceId;
        }
    }
}
