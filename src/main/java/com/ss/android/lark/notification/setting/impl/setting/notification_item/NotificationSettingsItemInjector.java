/*
 * Contract the generated component implements to inject NotificationSettingsItemActivity. The
 * begin constant runs recordClassIndex when the interface initializes.
 */
package com.ss.android.lark.notification.setting.impl.setting.notification_item;

import com.bytedance.covode.number.Covode;

public interface NotificationSettingsItemInjector {
    void inject(NotificationSettingsItemActivity notificationSettingsItemActivity);

    boolean begin = begin();

    static boolean begin() {
        Covode.recordClassIndex(132753);
        return true;
    }
}
