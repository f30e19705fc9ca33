package com.ss.android.lark.calendar.impl.framework.usercomponent

import android.os.Bundle
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.entity.UserSession

/** Hands a calendar page's user on to the fragments it hosts. */
object UserSessionBundleUtils {
    @JvmStatic
    fun putUserSession(bundle: Bundle, session: UserSession?) {
        SessionHelper.putSession(bundle, session)
    }
}
