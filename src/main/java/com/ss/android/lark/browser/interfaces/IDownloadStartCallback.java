package com.ss.android.lark.browser.interfaces;

/** Told when a page's link turns out to be a download. */
public interface IDownloadStartCallback {
    void onDownloadStart();
}
