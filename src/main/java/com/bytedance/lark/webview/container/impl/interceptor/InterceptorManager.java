package com.bytedance.lark.webview.container.impl.interceptor;

import com.ss.android.lark.log.Log;

/** Logs which tab page is selected. */
public class InterceptorManager {
    private static final String TAG = "InterceptorManager";

    public void notifySelectChanged(boolean selected, ContainerPageInfo page) {
        Log.i(TAG, "select changed " + selected + " id=" + page.getArgumentId());
    }
}
