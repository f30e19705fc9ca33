package com.suite.lark.component.logger.location;

import com.suite.lark.component.logger.trace.ComponentLogger;

/** Records the call site of the next log line, as {@link ComponentLogger} does. */
public final class LogLocation {
    private LogLocation() {
    }

    public static void record(String module, String tag, String line) {
        ComponentLogger.log(module, tag, line);
    }

    public static void mark(String module, String tag, String line) {
        ComponentLogger.log(module, tag, line);
    }
}
