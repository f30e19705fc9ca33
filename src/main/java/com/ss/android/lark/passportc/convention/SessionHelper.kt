package com.ss.android.lark.passportc.convention

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.entity.UserSession

/**
 * The session convention: a page belongs to the user whose session its launching intent, or its
 * fragment arguments, carry under one extra. A page started without one belongs to the foreground
 * user. The many names below are the ones the app's modules call; each pair of getter or setter
 * names does the same thing.
 */
object SessionHelper {
    const val KEY_USER_SESSION = "passportc_user_session"

    /**
     * The session of an Activity (its intent), a Fragment (its arguments, else its host), an
     * Intent or a Bundle; the foreground session when it carries none, or for any other context.
     * Gives UserSessions.absent() when nobody is signed in.
     */
    @JvmStatic fun getSession(owner: Any?): UserSession = carried(owner) ?: UserSessions.getDefaultSession()
    @JvmStatic fun getUserSession(owner: Any?): UserSession = getSession(owner)
    @JvmStatic fun getUserSessionFrom(owner: Any?): UserSession = getSession(owner)
    @JvmStatic fun userSessionOf(owner: Any?): UserSession = getSession(owner)
    @JvmStatic fun getSessionFromActivity(activity: Activity): UserSession = getSession(activity)
    @JvmStatic fun getSessionFromApplication(context: Context): UserSession = UserSessions.getDefaultSession()

    /** The session a page's modules work under. */
    @JvmStatic fun getConvention(owner: Any?): UserSession = getSession(owner)

    /**
     * Puts a session on an Intent or a Bundle. The source is a UserSession, or anything getSession
     * reads one from (the application gives the foreground user's at this moment); a null source
     * puts nothing.
     */
    @JvmStatic
    fun putSession(target: Any, source: Any?) {
        val session = getSession(source ?: return)
        when (target) {
            is Intent -> target.putExtra(KEY_USER_SESSION, session)
            is Bundle -> target.putSerializable(KEY_USER_SESSION, session)
            else -> throw IllegalArgumentException("A session goes on an Intent or a Bundle, not $target")
        }
    }

    @JvmStatic fun putUserSession(target: Any, source: Any?) = putSession(target, source)
    @JvmStatic fun putUserSessionExtra(target: Any, source: Any?) = putSession(target, source)
    @JvmStatic fun putApplication(target: Any, source: Any?) = putSession(target, source)
    @JvmStatic fun attachSession(target: Any, source: Any?) = putSession(target, source)
    @JvmStatic fun attachUserSession(target: Any, source: Any?) = putSession(target, source)
    @JvmStatic fun attachToIntent(target: Any, source: Any?) = putSession(target, source)
    @JvmStatic fun attachToBundle(target: Any, source: Any?) = putSession(target, source)
    @JvmStatic fun setSessionTo(target: Any, source: Any?) = putSession(target, source)
    @JvmStatic fun prepareBundle(target: Any, source: Any?) = putSession(target, source)

    private fun carried(owner: Any?): UserSession? = when (owner) {
        is UserSession -> owner
        is Intent -> owner.getSerializableExtra(KEY_USER_SESSION) as? UserSession
        is Bundle -> owner.getSerializable(KEY_USER_SESSION) as? UserSession
        is Activity -> carried(owner.intent)
        is Fragment -> carried(owner.arguments) ?: owner.activity?.let { host ->
            if (host is ActivityHost) host.provideUserSession() else carried(host)
        }
        else -> null
    }
}
