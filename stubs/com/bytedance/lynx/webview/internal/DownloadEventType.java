// Stand-in for the TTWebView kernel SDK's download events (see TTWebSdk).
package com.bytedance.lynx.webview.internal;

public enum DownloadEventType {
    InitSetting_has_appInfo, InitSetting_has_miniappInfo
}
