package com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch;

/**
 * Sent to UserSwitchListener.onUserSwitchFailed.
 */
public class UserSwitchFailedEvent {
}
