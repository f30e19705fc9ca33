package com.bytedance.ee.bear.contract;

/** Shares docs content into a chat. */
public interface ImService {
    /** Lets the user pick where to send the content (a link, with an optional title). */
    void shareToIm(String title, String content, boolean inNewTask);
}
