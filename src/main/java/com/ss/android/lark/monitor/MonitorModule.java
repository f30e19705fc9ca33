package com.ss.android.lark.monitor;

/**
 * The monitor module's switches for the thread-pool hooks; both are off until the module is set
 * up to turn them on.
 */
public final class MonitorModule {
    private static final MonitorModule INSTANCE = new MonitorModule();

    private volatile boolean threadPoolShrink;
    private volatile boolean cachedThreadPoolShrink;

    public static MonitorModule getInstance() {
        return INSTANCE;
    }

    public boolean isThreadPoolShrinkEnabled() {
        return threadPoolShrink;
    }

    public boolean isCachedThreadPoolShrinkEnabled() {
        return cachedThreadPoolShrink;
    }
}
