package com.ss.android.lark.calendar.impl.features.init

import com.ss.android.lark.log.Log
import java.util.concurrent.atomic.AtomicBoolean

/** Starts the calendar module once, when its first page is created. */
object CalendarInitializer {
    private val started = AtomicBoolean(false)

    /** The page that needs the module; the first one starts it. */
    @JvmStatic
    fun register(page: Any) {
        if (started.compareAndSet(false, true)) {
            Log.i("CalendarInitializer", "calendar module started by ${page.javaClass.simpleName}")
        }
    }

    @JvmStatic
    fun isStarted(): Boolean = started.get()
}
