package com.ss.android.lark.device.management.declare.ui;

public interface DeviceAuthenticationSuccessActivityInjector {
    void inject(DeviceAuthenticationSuccessActivity deviceAuthenticationSuccessActivity);
}
