package com.ss.android.lark.passportc.api

import com.ss.android.lark.passportc.entity.UserSession

/** The app's passport as a whole: the session in the foreground, if anyone is signed in. */
interface Passport {
    fun getCurrentSession(): UserSession?
}

/** The passport that UserSessions keeps. */
object AppPassport : Passport {
    override fun getCurrentSession(): UserSession? =
        UserSessions.getDefaultSession().takeIf { it != UserSessions.absent() }
}
