/*
 * Extension that checks a session before use. An absent session throws a CalendarExceptions error
 * when the application runs in debug mode. In other builds the absent session is logged under the
 * given tag and returned unchanged. Any other session passes straight through.
 */
package com.ss.android.lark.calendar.impl.framework.components

import com.ss.android.lark.calendar.impl.utils.CalendarExceptions
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.utils.ApplicationUtils
import com.ss.android.lark.utils.LarkContext

internal fun UserSession.checkSession(tag: String = "Calendar"): UserSession {
    return when (this) {
        UserSessions.absent() -> {
            if (ApplicationUtils.isDebugMode(LarkContext.getApplication())) {
                throw CalendarExceptions.create("UserSession is ABSENT_SESSION")
            } else {
                Log.e(tag, "provideUserSession absent ")
                this
            }
        }
        else -> this
    }
}
