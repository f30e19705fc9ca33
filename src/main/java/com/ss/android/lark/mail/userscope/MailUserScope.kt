package com.ss.android.lark.mail.userscope

import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.entity.UserSession

/** The user the mail module works for when a page names none: the user in the foreground. */
class MailUserScope {
    class Holder private constructor() {
        fun getUserSession(): UserSession = UserSessions.getDefaultSession()

        companion object {
            private val INSTANCE = Holder()

            @JvmStatic
            fun getInstance(): Holder = INSTANCE
        }
    }
}
