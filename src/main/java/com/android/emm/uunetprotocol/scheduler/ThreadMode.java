package com.android.emm.uunetprotocol.scheduler;

/**
 * Where a scheduler runs a task: on the main thread, one at a time on a background runner, or on
 * any pool thread.
 */
public enum ThreadMode {
    UIMain(true, true),
    BgDefault(false, true),
    Async(false, false);

    public final boolean isUiThread;
    public final boolean isSequential;

    ThreadMode(boolean isUiThread, boolean isSequential) {
        this.isUiThread = isUiThread;
        this.isSequential = isSequential;
    }
}
