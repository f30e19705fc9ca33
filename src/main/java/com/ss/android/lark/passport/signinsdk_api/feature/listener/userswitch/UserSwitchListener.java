package com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch;

/**
 * Hears a switch of the foreground user: it begins, then succeeds or fails.
 */
public interface UserSwitchListener {
    default void onUserSwitchBegin(UserSwitchBeginEvent context) {
    }

    void onUserSwitchSuccess(UserSwitchSuccessEvent context);

    default void onUserSwitchFailed(UserSwitchFailedEvent context) {
    }
}
