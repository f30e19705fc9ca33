package com.ss.android.lark.calendar.impl.framework.components

import com.ss.android.lark.passportc.dwarf.DwarfHilt

/** Injects CalendarUserScopeActivity from its own component, and builds its view models with it. */
abstract class Hilt_CalendarUserScopeActivity : CalendarBaseActivity() {
    init {
        DwarfHilt.injectOnContext(this) { (CalendarUserScopeActivityInjector::class.java.cast(it)).inject(this as CalendarUserScopeActivity) }
    }

    override fun getDefaultViewModelProviderFactory() = DwarfHilt.viewModelFactory(this, super.getDefaultViewModelProviderFactory())
}
