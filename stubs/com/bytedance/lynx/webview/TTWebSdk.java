// Stand-in for the TTWebView kernel SDK (com.bytedance.lynx.webview), which no registry serves: no
// kernel is ever loaded, so pages run on the system WebView. The SDK's settings are pulled over
// HTTP from its settings host (a setting; see SettingManager), and a kernel named there can be
// downloaded and checked against its MD5, then kept; nothing loads it.
package com.bytedance.lynx.webview;

import android.content.Context;
import android.webkit.WebSettings;

import com.bytedance.lynx.webview.internal.SdkContext;

public final class TTWebSdk {
    private TTWebSdk() {
    }

    public interface InitListener {
        void onInitFinish();
    }

    /** Hears a kernel download and load. */
    public interface LoadListener {
        void onDownloadProgress(long downloadSize, long totalSize);

        void onDecompress();

        void onDex2Oat();

        void onSuccess();

        void onFail(int status, String message);
    }

    public static void init(Context context) {
        SdkContext.init(context);
    }

    /** Whether pages run on the TTWebView kernel: never, here. */
    public static boolean isTTWebView() {
        return SdkContext.isKernelLoaded();
    }

    public static String getUserAgentString() {
        Context context = SdkContext.getInstance().getContext();
        try {
            return context == null ? System.getProperty("http.agent", "") : WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            return System.getProperty("http.agent", "");
        }
    }
}
