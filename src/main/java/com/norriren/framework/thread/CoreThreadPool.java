package com.norriren.framework.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.norriren.framework.callback.UICallbackExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared executors. Each pool is created on first use and lives as long as the process;
 * its threads are daemons named after the pool.
 */
public final class CoreThreadPool {

    private static final CoreThreadPool DEFAULT = new CoreThreadPool();
    private static volatile Handler backgroundHandler;

    private volatile ExecutorService cachedThreadPool;
    private volatile ExecutorService fixedThreadPool;
    private volatile ScheduledExecutorService scheduleThreadPool;
    private final Executor uiExecutor = UICallbackExecutor::execute;

    private CoreThreadPool() {
    }

    public static CoreThreadPool getDefault() {
        return DEFAULT;
    }

    /**
     * A handler on one background thread, for work that must run in order.
     */
    public static Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            synchronized (CoreThreadPool.class) {
                if (backgroundHandler == null) {
                    HandlerThread thread = new HandlerThread("core-background");
                    thread.start();
                    backgroundHandler = new Handler(thread.getLooper());
                }
            }
        }
        return backgroundHandler;
    }

    public ExecutorService getCachedThreadPool() {
        if (cachedThreadPool == null) {
            synchronized (this) {
                if (cachedThreadPool == null) {
                    cachedThreadPool = Executors.newCachedThreadPool(threadFactory("core-cached"));
                }
            }
        }
        return cachedThreadPool;
    }

    public ExecutorService getFixedThreadPool() {
        if (fixedThreadPool == null) {
            synchronized (this) {
                if (fixedThreadPool == null) {
                    int size = Math.max(2, Runtime.getRuntime().availableProcessors());
                    fixedThreadPool = Executors.newFixedThreadPool(size, threadFactory("core-fixed"));
                }
            }
        }
        return fixedThreadPool;
    }

    public ScheduledExecutorService getScheduleThreadPool() {
        if (scheduleThreadPool == null) {
            synchronized (this) {
                if (scheduleThreadPool == null) {
                    scheduleThreadPool = Executors.newScheduledThreadPool(2, threadFactory("core-schedule"));
                }
            }
        }
        return scheduleThreadPool;
    }

    /**
     * A new single-thread scheduler of the caller's own, its thread named after name.
     */
    public ScheduledExecutorService getSingleScheduledThreadPool(String name) {
        return Executors.newSingleThreadScheduledExecutor(threadFactory(name));
    }

    public Executor getUIExecutor() {
        return uiExecutor;
    }

    private static ThreadFactory threadFactory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
    }
}
