package com.ss.android.lark.passport_api;

import com.ss.android.lark.passport.signinsdk_api.feature.listener.logout.LogoutListener;
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchListener;

/**
 * The passport as other modules reach it through ApiUtils: the foreground user and the user
 * switch and logout events.
 */
public interface IPassportApi {
    String getUserId();

    String getTenantId();

    /** Whether this is the US build of the app. */
    boolean isUsPackage();

    void registerUserSwitchListener(UserSwitchListener listener);

    void unregisterUserSwitchListener(UserSwitchListener listener);

    void registerLogoutListener(LogoutListener listener);

    void unregisterLogoutListener(LogoutListener listener);
}
