package com.ss.android.lark.integrator.calendar

import com.ss.android.lark.calendar.dependency.CalendarRouter
import com.ss.android.lark.calendar.dependency.ICalDependency

/** The app's side of the calendar module (ICalDependency in the service registry). */
class CalendarDependency : ICalDependency {
    private val router = CalendarRouter()

    override fun appRouter(): CalendarRouter = router
}
