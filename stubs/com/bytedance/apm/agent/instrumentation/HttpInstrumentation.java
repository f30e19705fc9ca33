// Stand-in for the APM agent's HTTP instrumentation (com.bytedance.apm), which no registry serves.
// The agent wraps a connection to time it for the performance monitor; no monitor runs in this
// build, so the connection is handed back as it is.
package com.bytedance.apm.agent.instrumentation;

import java.net.URLConnection;

public final class HttpInstrumentation {
    private HttpInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
