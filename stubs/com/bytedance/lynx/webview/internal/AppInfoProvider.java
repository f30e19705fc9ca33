// Stand-in for the TTWebView kernel SDK's host app description source (see TTWebSdk).
package com.bytedance.lynx.webview.internal;

public interface AppInfoProvider {
    AppInfo getAppInfo();
}
