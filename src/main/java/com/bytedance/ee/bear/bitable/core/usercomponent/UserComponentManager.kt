package com.bytedance.ee.bear.bitable.core.usercomponent

import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.entity.UserSession

/** The base's user scope: the session base pages are launched for. */
class UserComponentManager private constructor() {
    fun getCurrentSession(): UserSession = UserSessions.getDefaultSession()

    companion object {
        private val instance = UserComponentManager()

        @JvmStatic
        fun getInstance(): UserComponentManager = instance
    }
}
