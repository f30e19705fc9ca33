package com.ss.android.lark.passportc.entity

/**
 * The state a user's session is in; sent to status listeners when it changes.
 */
class UserStatusEvent(val session: UserSession, private val state: UserState) {
    fun getState(): UserState = state
}
