package com.ss.android.lark.passportc.api

import android.os.Handler
import android.os.Looper
import com.ss.android.lark.passportc.dwarf.DwarfLocator
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.entity.UserState
import com.ss.android.lark.passportc.entity.UserStatusEvent
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The signed-in users of this app and which one is in the foreground. The passport's sign-in and
 * sign-out flows report here through setOnline and setOffline; everything else reads.
 */
object UserSessions {
    private val ABSENT = UserSession("", null)

    private val online = LinkedHashMap<String, UserSession>()
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<PassportUserStatusListener>>()

    private val foregroundListeners = CopyOnWriteArrayList<(UserSession?, UserSession?) -> Unit>()
    @Volatile
    private var foreground: UserSession? = null

    /** The session that stands for "no user"; compare with == to detect it. */
    @JvmStatic
    fun absent(): UserSession = ABSENT

    /** The foreground user's session, or the absent session when nobody is signed in. */
    @JvmStatic
    fun getDefaultSession(): UserSession = foreground ?: ABSENT

    /**
     * Signs the session's user in, or renews its token, and brings that user to the foreground.
     * Live hosts of the user hear onUserOnline on the main thread.
     */
    @JvmStatic
    fun setOnline(session: UserSession) {
        val before = synchronized(online) {
            online[session.userId] = session
            foreground.also { foreground = session }
        }
        foregroundChanged(before, session)
        val event = UserStatusEvent(session, UserState.ONLINE)
        onMain { DwarfLocator.hostsOf(session.userId).forEach { it.onUserOnline(event) } }
    }

    /**
     * Signs the session's user out. Its status listeners and live hosts hear of it, then the
     * user's scoped services are dropped. Another signed-in user, if any, takes the foreground.
     */
    @JvmStatic
    fun setOffline(session: UserSession) {
        val (before, after) = synchronized(online) {
            if (online.remove(session.userId) == null) return
            val was = foreground
            if (was?.userId == session.userId) {
                foreground = online.values.lastOrNull()
            }
            was to foreground
        }
        foregroundChanged(before, after)
        val event = UserStatusEvent(session, UserState.OFFLINE)
        listeners.remove(session.userId)?.forEach { it.afterUserOffline(event) }
        onMain { DwarfLocator.hostsOf(session.userId).forEach { it.onUserOffline(event) } }
        DwarfLocator.release(session.userId)
    }

    /** Hears each change of the foreground user: the session before and after (null for nobody). */
    @JvmStatic
    fun addForegroundListener(listener: (UserSession?, UserSession?) -> Unit) {
        foregroundListeners.add(listener)
    }

    private fun foregroundChanged(before: UserSession?, after: UserSession?) {
        if (before?.userId != after?.userId) foregroundListeners.forEach { it(before, after) }
    }

    /** The user's latest session (with its current token), or the one given if it is signed out. */
    internal fun current(user: UserSession): UserSession =
        synchronized(online) { online[user.userId] } ?: user

    internal fun statusOf(user: UserSession): UserStatusEvent {
        val current = synchronized(online) { online[user.userId] }
        return UserStatusEvent(current ?: user, if (current != null) UserState.ONLINE else UserState.OFFLINE)
    }

    internal fun addStatusListener(user: UserSession, listener: PassportUserStatusListener) {
        listeners.getOrPut(user.userId) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    internal fun removeStatusListener(user: UserSession, listener: PassportUserStatusListener) {
        listeners[user.userId]?.remove(listener)
    }

    private fun onMain(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else Handler(Looper.getMainLooper()).post(action)
    }
}
