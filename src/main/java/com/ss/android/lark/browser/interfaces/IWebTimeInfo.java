package com.ss.android.lark.browser.interfaces;

/** When a container page started, made its web view and began loading. */
public interface IWebTimeInfo {
    long getStartTime();

    long getWebViewInitTime();

    long getLoadUrlTime();
}
