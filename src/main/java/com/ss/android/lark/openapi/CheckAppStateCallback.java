package com.ss.android.lark.openapi;

/** Told when an app's state check lets its page load. */
public interface CheckAppStateCallback {
    void allowContinueLoad();
}
