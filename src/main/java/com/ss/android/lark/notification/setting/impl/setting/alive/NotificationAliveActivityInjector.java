package com.ss.android.lark.notification.setting.impl.setting.alive;

public interface NotificationAliveActivityInjector {
    void inject(NotificationAliveActivity notificationAliveActivity);
}
