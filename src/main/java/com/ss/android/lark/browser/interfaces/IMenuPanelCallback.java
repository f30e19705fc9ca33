package com.ss.android.lark.browser.interfaces;

/** Whether the page's menu panel was shown. */
public interface IMenuPanelCallback {
    void onResult(boolean shown);
}
