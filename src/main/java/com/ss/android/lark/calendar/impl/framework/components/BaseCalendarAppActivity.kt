/*
 * Base activity that receives a CalendarAppComponent by setter injection and supplies the session
 * for ActivityHost. provideUserSession reads this activity's session through SessionHelper. If
 * that read throws, it falls back to the absent session, so callers get a session object instead
 * of an exception. A performance hit point is reported whenever the result is the absent session.
 */
package com.ss.android.lark.calendar.impl.framework.components

import com.ss.android.lark.calendar.impl.framework.hitpoint.performance.PerformanceHitPoint
import com.ss.android.lark.calendar.impl.framework.usercomponent.CalendarAppComponent
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.api.UserSessions
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession

import dagger.hilt.android.dwarf.DwarfInjectPoint

import javax.inject.Inject

@DwarfInjectPoint(parent = ActivityComponent::class)
abstract class BaseCalendarAppActivity : Hilt_BaseCalendarAppActivity(), ActivityHost {

    companion object {
        private const val TAG = "BaseCalendarAppActivity"
    }

    private var calendarApp: CalendarAppComponent? = null

    protected fun getCalendarApp(): CalendarAppComponent? {
        return calendarApp
    }

    /**
     * Setter injection fills calendarApp; until it runs, getCalendarApp returns null.
     */
    @Inject
    protected fun setCalendarApp(calendarApp: CalendarAppComponent?) {
        this.calendarApp = calendarApp
    }

    override fun provideUserSession(): UserSession {
        var userSession: UserSession
        try{
            userSession = SessionHelper.getSession(this)
            if( userSession == UserSessions.absent()){
                Log.e(TAG, "provideUserSession absent")
            }
        }catch (e:Exception){
            Log.e(TAG, "provideUserSession error", e)
            userSession = UserSessions.absent()
        }
        // This check covers both a session read as absent and one substituted after an exception,
        // so each absent result is reported once.
        if( userSession == UserSessions.absent()){
            PerformanceHitPoint.reportSessionAbsent(this)
        }
        return userSession
    }
}
