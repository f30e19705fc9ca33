package com.ss.android.lark.integrator.passport

import com.ss.android.lark.passport.signinsdk_api.feature.listener.logout.LogoutListener
import com.ss.android.lark.passport.signinsdk_api.feature.listener.logout.LogoutResult
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchFailedEvent
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchListener
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchSuccessEvent
import com.ss.android.lark.passport_api.IPassportApi
import com.ss.android.lark.passportc.api.UserSessions
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The passport as other modules reach it (registered for IPassportApi): the foreground user from
 * the signed-in sessions, and the user-switch and logout events that the passport flows report.
 */
class PassportApiImpl : IPassportApi {
    override fun getUserId(): String = UserSessions.getDefaultSession().userId

    override fun getTenantId(): String = tenants[getUserId()].orEmpty()

    override fun isUsPackage(): Boolean = false

    override fun registerUserSwitchListener(listener: UserSwitchListener) {
        switchListeners.addIfAbsent(listener)
    }

    override fun unregisterUserSwitchListener(listener: UserSwitchListener) {
        switchListeners.remove(listener)
    }

    override fun registerLogoutListener(listener: LogoutListener) {
        logoutListeners.addIfAbsent(listener)
    }

    override fun unregisterLogoutListener(listener: LogoutListener) {
        logoutListeners.remove(listener)
    }

    companion object {
        private val switchListeners = CopyOnWriteArrayList<UserSwitchListener>()
        private val logoutListeners = CopyOnWriteArrayList<LogoutListener>()
        private val tenants = ConcurrentHashMap<String, String>()

        /** A user signed in, as a member of the tenant. */
        @JvmStatic
        fun onUserSignedIn(userId: String, tenantId: String) {
            tenants[userId] = tenantId
        }

        @JvmStatic
        fun notifyUserSwitched(success: Boolean) {
            for (listener in switchListeners) {
                if (success) listener.onUserSwitchSuccess(UserSwitchSuccessEvent()) else listener.onUserSwitchFailed(UserSwitchFailedEvent())
            }
        }

        @JvmStatic
        fun notifyLogoutEnd(logoutAll: Boolean) {
            val result = LogoutResult(logoutAll)
            for (listener in logoutListeners) listener.onLogoutEnd(result)
        }
    }
}
