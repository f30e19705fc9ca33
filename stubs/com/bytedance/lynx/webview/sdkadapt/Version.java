// Stand-in for the TTWebView kernel SDK's version constants (see TTWebSdk).
package com.bytedance.lynx.webview.sdkadapt;

public final class Version {
    public static final String SDK_VERSION = "0.0.0-standin";

    private Version() {
    }
}
