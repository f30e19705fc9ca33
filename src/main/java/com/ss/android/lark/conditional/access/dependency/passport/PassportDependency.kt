package com.ss.android.lark.conditional.access.dependency.passport

import android.app.Activity
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchListener

/** Hears how a logout asked for by a no-permission page ended. */
interface LogoutListener {
    fun onLogoutSuccess()

    fun onLogoutError()
}

/** The passport as the conditional-access pages use it. */
interface PassportDependency {
    fun registerUserSwitchListener(listener: UserSwitchListener)

    fun unregisterUserSwitchListener(listener: UserSwitchListener)

    fun switchUser(activity: Activity)

    fun logout(activity: Activity, listener: LogoutListener)

    /** Whether the activity is one of the passport's own pages (sign-in, account switch). */
    fun isPassportActivity(activity: Activity): Boolean
}
