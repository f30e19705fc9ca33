package com.ss.android.lark.passportc.convention

import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.entity.UserSession
import javax.inject.Inject

/** The user whose session the app shows now (the foreground user). */
class SessionHolder @Inject constructor() {
    val userSession: UserSession
        get() = UserSessions.getDefaultSession()
}
