package com.bytedance.crash.logsession;

import com.bytedance.crash.log.NptLogger;

/** A log session: while it runs, the crash SDK notes when it began. */
public final class LogSessions {
    private static final LogSessions INSTANCE = new LogSessions();
    private volatile long startTime;

    private LogSessions() {
    }

    public static LogSessions getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
            NptLogger.i("log session started");
        }
    }

    public synchronized void stop() {
        if (startTime != 0) {
            NptLogger.i("log session ran " + (System.currentTimeMillis() - startTime) + " ms");
            startTime = 0;
        }
    }
}
