package com.ss.android.lark.monitor.hook;

/**
 * The thread-task hook: its feature key and when the process started it.
 */
public final class ThreadTaskHookConfig {
    public static final String featureKey = "lark.monitor.thread_task_hook";
    public static final long initTime = System.currentTimeMillis();
}
