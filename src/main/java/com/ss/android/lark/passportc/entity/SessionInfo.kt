package com.ss.android.lark.passportc.entity

/** A session as a session switch reports it. */
class SessionInfo(private val session: UserSession) {
    fun getSession(): UserSession = session
}
