/*
 * Contract for fragments that act as ActivityHost, with shared helpers in ViewDefaults.
 * resolveUserSession reads the session bound to the fragment and substitutes the absent session
 * when that read throws. It reports a performance hit point whenever the final value is absent.
 * createArguments writes the fragment's own provideUserSession result into a new Bundle, so
 * another screen can be created with the same user session.
 */
package com.ss.android.lark.calendar.impl.framework.components

import android.os.Bundle
import androidx.fragment.app.Fragment

import com.ss.android.lark.calendar.impl.framework.hitpoint.performance.PerformanceHitPoint
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.entity.UserSession

interface CalendarUserScopeFragment: ActivityHost {
    fun asFragment(): Fragment

    /**
     * 提供UserSession
     */
    override fun provideUserSession(): UserSession

    object ViewDefaults {
        /**
         * 从fragment中获取本用户的会话
         * @return 会话信息，获取不到时返回ABSENT_SESSION
         */
        fun resolveUserSession(fragment: CalendarUserScopeFragment): UserSession {
            return try {
                SessionHelper.getSession(fragment.asFragment()).also {
                    if (it == UserSessions.absent()) {
                        Log.e("provideUserSession absent ${fragment::class.java.simpleName}")
                    }
                }
            } catch (e: Exception) {
                Log.e("provideUserSession error ${fragment::class.java.simpleName}", e)
                UserSessions.absent()
            }.also {
                if (it == UserSessions.absent()) {
                    PerformanceHitPoint.reportSessionAbsent(fragment)
                }
            }

        }

        fun createArguments(fragment: CalendarUserScopeFragment): Bundle {
            return Bundle().also {
                SessionHelper.putSession(it, fragment.provideUserSession())
            }
        }
    }

}
