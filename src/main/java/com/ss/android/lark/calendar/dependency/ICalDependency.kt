package com.ss.android.lark.calendar.dependency

/** What the calendar module needs from the app around it; the app's integrator implements it. */
interface ICalDependency {
    fun appRouter(): CalendarRouter

    fun ccmDependency(): CcmDependency
}
