package com.ss.android.lark.passportc.api

import com.ss.android.lark.passportc.entity.UserStatusEvent

/**
 * Hears the status of the user of the passport it was added to.
 */
interface PassportUserStatusListener {
    fun getPassport(): PassportApi

    /** Runs once the user has gone offline; the user's scoped services are dropped after it. */
    fun afterUserOffline(userStatusEvent: UserStatusEvent) {}
}
