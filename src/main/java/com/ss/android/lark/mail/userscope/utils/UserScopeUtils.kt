package com.ss.android.lark.mail.userscope.utils

import android.content.Intent
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.entity.UserSession

object UserScopeUtils {
    /** Makes the page the intent opens work for this user. */
    @JvmStatic
    fun putUserSession(intent: Intent, userSession: UserSession) = SessionHelper.putSession(intent, userSession)
}
