package com.ss.android.lark.calendar.impl.framework.components

import com.ss.android.lark.passportc.dwarf.DwarfHilt

/** Injects BaseCalendarAppActivity from its own component, and builds its view models with it. */
abstract class Hilt_BaseCalendarAppActivity : CalendarBaseActivity() {
    init {
        DwarfHilt.injectOnContext(this) { (BaseCalendarAppActivityInjector::class.java.cast(it)).inject(this as BaseCalendarAppActivity) }
    }

    override fun getDefaultViewModelProviderFactory() = DwarfHilt.viewModelFactory(this, super.getDefaultViewModelProviderFactory())
}
