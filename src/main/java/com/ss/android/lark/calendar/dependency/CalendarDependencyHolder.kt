package com.ss.android.lark.calendar.dependency

import com.bytedance.i18n.claymore.ClaymoreServiceLoader

/** The app's implementation of the calendar's dependency, found through the service registry. */
object CalendarDependencyHolder {
    @JvmStatic
    val dependency: ICalDependency by lazy { ClaymoreServiceLoader.loadFirst(ICalDependency::class.java) }
}
