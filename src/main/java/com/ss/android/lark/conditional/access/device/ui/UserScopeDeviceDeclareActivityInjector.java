package com.ss.android.lark.conditional.access.device.ui;

public interface UserScopeDeviceDeclareActivityInjector {
    void inject(UserScopeDeviceDeclareActivity activity);
}
