// Stand-in for the TTWebView kernel SDK's loaded-kernel description (see TTWebSdk): no kernel is
// loaded, so it has no MD5.
package com.bytedance.lynx.webview.internal;

public final class CoreSoInfo {
    private static final CoreSoInfo INSTANCE = new CoreSoInfo();

    public static CoreSoInfo getInstance() {
        return INSTANCE;
    }

    public String getSoMd5() {
        return "";
    }
}
