package com.bytedance.ee.bear.list.impl

import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.entity.UserSession

/** The lists' view of the app: the user a page (or, without one, the app) works for. */
class LarkImpl(private val owner: Any? = null) {
    val userSession: UserSession
        get() = SessionHelper.getSession(owner)
}
