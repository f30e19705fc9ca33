/*
 * Activity base for user-scoped calendar screens, with CalendarAppComponent injected into a field.
 * provideUserSession takes the session bound to this activity and passes it through checkSession.
 * In debug mode any exception is rethrown. In other builds it reports the absence and falls back
 * to the session resolved from the application.
 */
package com.ss.android.lark.calendar.impl.framework.components

import com.norriren.framework.utils.DevEnvUtil
import com.ss.android.lark.calendar.impl.framework.hitpoint.performance.PerformanceHitPoint
import com.ss.android.lark.calendar.impl.framework.usercomponent.CalendarAppComponent
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession

import dagger.hilt.android.dwarf.DwarfInjectPoint

import javax.inject.Inject

/**
 * 日历跨用户基础Activity
 */
@DwarfInjectPoint(parent = ActivityComponent::class)
open class CalendarUserScopeActivity : Hilt_CalendarUserScopeActivity(), ActivityHost {
    companion object{
        private const val TAG = "CalendarUserScopeActivity"
    }
    /**
     * Reading calendarApp before injection has run throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var calendarApp : CalendarAppComponent

    override fun provideUserSession(): UserSession {
        var userSession: UserSession
        try{
            // In debug builds checkSession throws for an absent session, so that case also reaches
            // the catch.
            userSession = SessionHelper.getSession(this).checkSession()
        }catch (e:Exception){
            if( DevEnvUtil.isDebugMode(this)){
                throw e
            }
            // 兜底
            PerformanceHitPoint.reportSessionAbsent(this)
            userSession = SessionHelper.getSession(application)
            Log.i(TAG,"current session ${userSession.userId}")
        }
        return userSession
    }

}
