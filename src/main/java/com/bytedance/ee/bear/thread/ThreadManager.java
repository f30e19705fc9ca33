package com.bytedance.ee.bear.thread;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The docs module's Rx schedulers by the names its pages use. */
public final class ThreadManager {
    private ThreadManager() {
    }

    public static Scheduler ioScheduler() {
        return Schedulers.io();
    }

    public static Scheduler mainScheduler() {
        return BearThreads.mainThread();
    }
}
