/*
 * Dagger members injector for NotificationSettingsItemActivity. injectMembers takes a
 * NotificationService from the provider on each call and hands it to the static
 * injectNotificationService, which writes mNotificationService directly.
 */
package com.ss.android.lark.notification.setting.impl.setting.notification_item;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.notification.service.NotificationService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationSettingsItemActivityMembersInjector implements MembersInjector<NotificationSettingsItemActivity> {
    private Provider<NotificationService> notificationServiceProvider;

    static {
        Covode.recordClassIndex(132754);
    }

    public NotificationSettingsItemActivityMembersInjector(Provider<NotificationService> notificationServiceProvider) {
        this.notificationServiceProvider = notificationServiceProvider;
    }

    /**
     * Writes the field directly, so mNotificationService must be visible from this package. Being
     * static, it can be used without a provider.
     */
    public static void injectNotificationService(NotificationSettingsItemActivity instance,
        NotificationService notificationService) {
        instance.mNotificationService = notificationService;
    }

    @Override
    public void injectMembers(NotificationSettingsItemActivity instance) {
        injectNotificationService(instance, notificationServiceProvider.get());
    }
}
