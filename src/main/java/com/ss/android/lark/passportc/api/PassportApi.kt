package com.ss.android.lark.passportc.api

import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.entity.UserStatusEvent

/**
 * The passport of one user, injected into that user's scope (see DwarfLocator).
 */
interface PassportApi {
    /** The user this passport belongs to, with the current session token. */
    fun getCurrentUser(): UserSession

    fun getUserStatus(): UserStatusEvent

    fun addUserStatusListener(listener: PassportUserStatusListener)

    fun removeUserStatusListener(listener: PassportUserStatusListener)
}

/**
 * The passport a user scope gets: status and listeners come from UserSessions.
 */
internal class UserPassport(private val user: UserSession) : PassportApi {
    override fun getCurrentUser(): UserSession = UserSessions.current(user)

    override fun getUserStatus(): UserStatusEvent = UserSessions.statusOf(user)

    override fun addUserStatusListener(listener: PassportUserStatusListener) {
        UserSessions.addStatusListener(user, listener)
    }

    override fun removeUserStatusListener(listener: PassportUserStatusListener) {
        UserSessions.removeStatusListener(user, listener)
    }
}
