package com.ss.android.lark.monitor.detect;

/**
 * The thread-pool hook: its feature key and when the process started it.
 */
public final class ThreadPoolHookConfig {
    public static final String featureKey = "lark.monitor.thread_pool_hook";
    public static final long initTime = System.currentTimeMillis();
}
