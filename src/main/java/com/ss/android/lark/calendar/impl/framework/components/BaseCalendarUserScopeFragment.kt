/*
 * Fragment base that returns itself from asFragment and hands session lookup to
 * ViewDefaults.resolveUserSession, which returns the absent session rather than throwing.
 */
package com.ss.android.lark.calendar.impl.framework.components

import androidx.fragment.app.Fragment

import com.ss.android.lark.passportc.entity.UserSession

/**
 * 基于Fragment
 */
abstract class BaseCalendarUserScopeFragment : CalendarBaseFragment(), CalendarUserScopeFragment {
    override fun asFragment(): Fragment = this

    override fun provideUserSession(): UserSession {
        return CalendarUserScopeFragment.ViewDefaults.resolveUserSession(this)
    }
}
