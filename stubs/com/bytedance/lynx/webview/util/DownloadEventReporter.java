// Stand-in for the TTWebView kernel SDK's download event reporter (see TTWebSdk): events go to the
// load log.
package com.bytedance.lynx.webview.util;

import com.bytedance.lynx.webview.internal.DownloadEventType;
import com.bytedance.lynx.webview.internal.SdkContext;

public final class DownloadEventReporter {
    private DownloadEventReporter() {
    }

    public static void report(DownloadEventType type) {
        SdkContext.getLoader().log(type.name());
    }
}
