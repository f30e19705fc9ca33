package com.bytedance.ee.larkwebview.monitor.webview;

/** The trace of the web page launch in progress; no launcher starts one in this app, so it is empty. */
public final class LaunchTrace {
    public static final LaunchTrace INSTANCE = new LaunchTrace();
    private final Trace current = new Trace("");

    private LaunchTrace() {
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
