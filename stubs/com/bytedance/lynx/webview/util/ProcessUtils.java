// Stand-in for the TTWebView kernel SDK's process helper (see TTWebSdk).
package com.bytedance.lynx.webview.util;

import android.app.Application;
import android.content.Context;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getCurrentProcessName(Context context) {
        String name = Application.getProcessName();
        return name == null ? context.getPackageName() : name;
    }
}
