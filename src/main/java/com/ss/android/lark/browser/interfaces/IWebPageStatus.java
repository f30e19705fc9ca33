package com.ss.android.lark.browser.interfaces;

/** The page's state as the container tracks it. */
public interface IWebPageStatus {
    boolean handleBackPressed();

    boolean isSoftKeyboardOptEnable();
}
