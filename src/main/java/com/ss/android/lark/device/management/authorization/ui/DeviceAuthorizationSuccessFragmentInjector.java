package com.ss.android.lark.device.management.authorization.ui;

public interface DeviceAuthorizationSuccessFragmentInjector {
    void inject(DeviceAuthorizationSuccessFragment deviceAuthorizationSuccessFragment);
}
