// Stand-in for the TTWebView kernel SDK's host app description (see TTWebSdk).
package com.bytedance.lynx.webview.internal;

public class AppInfo {
    private final String appId;
    private final String channel;
    private final String updateVersionCode;
    private final String deviceId;

    public AppInfo(String appId, String channel, String updateVersionCode, String deviceId) {
        this.appId = appId;
        this.channel = channel;
        this.updateVersionCode = updateVersionCode;
        this.deviceId = deviceId;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public String getUpdateVersionCode() {
        return updateVersionCode;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
