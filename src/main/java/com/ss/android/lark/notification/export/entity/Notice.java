package com.ss.android.lark.notification.export.entity;

/** A push notice; threadId names the thread its message was sent in, null outside threads. */
public class Notice {
    private final String threadId;

    public Notice(String threadId) {
        this.threadId = threadId;
    }

    public String getThreadId() {
        return threadId;
    }
}
