// Stand-in for the payment SDK (com.android.ttcjpaysdk), which no registry serves and which is a billing service: opens the SDK's
// H5 pages by their kind: "h5" (or any other) opens url in the H5 page.
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;

import com.android.ttcjpaysdk.base.CJPayHostInfo;

public final class H5PageRouter {
    private H5PageRouter() {
    }

    public static void openPage(Activity activity, String gotoType, String url, CJPayHostInfo hostInfo) {
        activity.startActivity(CJPayH5Activity.intent(activity, url, "", CJPayHostInfo.toJson(hostInfo)));
    }
}
