package com.ss.android.lark.passportc.convention.scope

import com.ss.android.lark.passportc.api.Passport
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.entity.SessionInfo

/**
 * A service that serves the foreground user: when another user comes to the foreground,
 * preparing moves it from the session before to the session after (null for nobody).
 */
abstract class UserScopedService(protected val passport: Passport) {
    init {
        UserSessions.addForegroundListener { before, after ->
            preparing(before?.let(::SessionInfo), after?.let(::SessionInfo))
        }
    }

    abstract fun preparing(preSession: SessionInfo?, sufSession: SessionInfo?)
}
