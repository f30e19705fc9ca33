package com.bytedance.lark.webview.container.impl.interceptor;

import com.ss.android.lark.log.Log;

/** Knows which tab page is selected, so that only the selected page's loads are intercepted. */
public class InterceptorManager {
    private static final String TAG = "InterceptorManager";
    private StoragePaths selectedPage;

    public void notifySelectChanged(boolean selected, StoragePaths page) {
        if (selected) {
            selectedPage = page;
        } else if (selectedPage == page) {
            selectedPage = null;
        }
        Log.i(TAG, "select changed " + selected + " id=" + page.getArgumentId());
    }

    public StoragePaths getSelectedPage() {
        return selectedPage;
    }
}
