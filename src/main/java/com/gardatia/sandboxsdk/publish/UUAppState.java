/*
 * Immutable snapshot of an app's runtime state: whether it is running, how long it has run and how
 * much memory it uses. It can only be built through create.
 */
package com.gardatia.sandboxsdk.publish;

import com.bytedance.covode.number.Covode;

/**
 * 应用runtime状态
 */
public class UUAppState {
    public final String packageName;
    public final boolean isRunning;
    public final long runTime;
    public final long memoryUsed;

    static {
        Covode.recordClassIndex(191743);
    }

    /**
     * Private, so instances come only from the create factory.
     */
    private UUAppState(String packageName, boolean isRunning, long runTime, long memoryUsed) {
        this.packageName = packageName;
        this.isRunning = isRunning;
        this.runTime = runTime;
        this.memoryUsed = memoryUsed;
    }

    public static UUAppState create(String packageName, boolean isRunning,
                                    long runTime, long memoryUsed) {
        return new UUAppState(packageName, isRunning, runTime, memoryUsed);
    }
}
