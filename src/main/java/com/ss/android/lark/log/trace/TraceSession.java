package com.ss.android.lark.log.trace;

import com.ss.android.lark.log.Log;

import java.io.Serializable;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

/**
 * A named trace that ties together the log lines of one user action. Sessions nest per thread:
 * begin opens one, end closes the innermost. The current session can travel in an Intent extra.
 */
public final class TraceSession implements Serializable {
    private static final String TAG = "TraceSession";
    private static final ThreadLocal<Deque<TraceSession>> STACK = ThreadLocal.withInitial(ArrayDeque::new);

    private final String name;
    private final String traceId;
    private final long startTime;

    private TraceSession(String name) {
        this.name = name;
        this.traceId = UUID.randomUUID().toString();
        this.startTime = System.currentTimeMillis();
    }

    public static TraceSession begin(String name) {
        TraceSession session = new TraceSession(name);
        STACK.get().push(session);
        Log.i(TAG, "begin " + session);
        return session;
    }

    public static void end() {
        TraceSession session = STACK.get().poll();
        if (session != null) {
            Log.i(TAG, "end " + session + " after " + (System.currentTimeMillis() - session.startTime) + "ms");
        }
    }

    /** The innermost open session on this thread, or null. */
    public static TraceSession current() {
        return STACK.get().peek();
    }

    public static TraceSession currentTrace() {
        return current();
    }

    @Override
    public String toString() {
        return name + "(" + traceId + ")";
    }
}
