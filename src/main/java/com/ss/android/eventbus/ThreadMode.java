package com.ss.android.eventbus;

/** Where a listener gets its events: on the posting thread, or on the main thread. */
public enum ThreadMode {
    POSTING,
    MAIN
}
