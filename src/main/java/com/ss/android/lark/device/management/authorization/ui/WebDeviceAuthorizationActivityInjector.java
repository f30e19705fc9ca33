package com.ss.android.lark.device.management.authorization.ui;

public interface WebDeviceAuthorizationActivityInjector {
    void inject(WebDeviceAuthorizationActivity webDeviceAuthorizationActivity);
}
