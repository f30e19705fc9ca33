package com.ss.android.lark.emm.api;

import java.util.Map;

/** What the device-management client gets from the app. */
public interface IEMMDependency {
    IEMMLogger getLogger();

    /** A setting group's value under key, as a map; null when it is not set. */
    Map<String, Object> getConfig(String group, String key);

    /** The id the management server knows this device by. */
    String getDeviceId();

    /** A login token of the signed-in user for the management app. */
    void getLoginToken(String appId, IEMMCallback callback);

    /** Signs the user out of the app, after the management login failed. */
    void logoutFeishu();
}
