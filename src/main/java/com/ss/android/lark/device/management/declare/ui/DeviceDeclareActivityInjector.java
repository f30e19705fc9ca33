package com.ss.android.lark.device.management.declare.ui;

public interface DeviceDeclareActivityInjector {
    void inject(DeviceDeclareActivity deviceDeclareActivity);
}
