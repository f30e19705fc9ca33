package com.ss.android.lark.calendar.dependency

/** Static access to the calendar's dependency. */
object CalendarDependency {
    @JvmStatic
    fun appRouter(): CalendarRouter = CalendarDependencyHolder.dependency.appRouter()
}
