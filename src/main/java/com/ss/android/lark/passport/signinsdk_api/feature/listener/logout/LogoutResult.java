package com.ss.android.lark.passport.signinsdk_api.feature.listener.logout;

/**
 * How a logout ended: one user, or every signed-in user.
 */
public class LogoutResult {
    private final boolean logoutAll;

    public LogoutResult(boolean logoutAll) {
        this.logoutAll = logoutAll;
    }

    public boolean isLogoutAll() {
        return logoutAll;
    }
}
