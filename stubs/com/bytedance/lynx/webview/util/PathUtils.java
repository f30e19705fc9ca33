// Stand-in for the TTWebView kernel SDK's paths (see TTWebSdk): the kernel's flag files live in the
// app's files directory.
package com.bytedance.lynx.webview.util;

import android.content.Context;

import com.bytedance.lynx.webview.internal.SdkContext;

import java.io.File;

public final class PathUtils {
    private PathUtils() {
    }

    private static String dir(String name) {
        Context context = SdkContext.getInstance().getContext();
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return dir.getPath();
    }

    /** Where the network stack looks for ttnet_boe.flag (the test-environment switch). */
    public static String getBoeFlagDir() {
        return dir("ttnet");
    }

    /** Where the kernel reads its command line (webview-command-line). */
    public static String getCommandLineDir() {
        return dir("webview");
    }

    /** Where downloaded kernels are kept. */
    public static String getDownloadDir() {
        return dir("webview_download");
    }
}
