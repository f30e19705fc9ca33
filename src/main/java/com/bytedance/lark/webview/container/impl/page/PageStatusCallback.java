package com.bytedance.lark.webview.container.impl.page;

import com.ss.android.lark.openapi.move.IWebContainerContract;

/** What the page status handler changes in its container. */
public interface PageStatusCallback {
    IWebContainerContract.IWebContainerView.IWebContainerTitleBar getTitleBar();

    void setQuickLaunchBarVisible(boolean visible);

    void onRefresh();
}
