package com.ss.android.lark.passport.signinsdk_api.feature.listener.logout;

/**
 * Hears the end of a logout.
 */
public interface LogoutListener {
    void onLogoutEnd(LogoutResult result);
}
