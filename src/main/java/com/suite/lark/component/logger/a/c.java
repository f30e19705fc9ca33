package com.suite.lark.component.logger.a;

import com.suite.lark.component.logger.trace.ComponentLogger;

/** Short-named call-site recorder; hands on to {@link ComponentLogger}. */
public final class c {
    private c() {
    }

    public static void a(String module, String tag, String line) {
        ComponentLogger.log(module, tag, line);
    }
}
