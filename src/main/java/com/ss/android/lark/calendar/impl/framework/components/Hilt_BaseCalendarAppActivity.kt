package com.ss.android.lark.calendar.impl.framework.components

import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.dwarf.DwarfComponentProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * Injects BaseCalendarAppActivity from its own component once it has a context, and builds its view models with
 * that component.
 */
abstract class Hilt_BaseCalendarAppActivity : CalendarBaseActivity() {
    private var injected = false

    init {
        addOnContextAvailableListener { inject() }
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory(),
            (this as DwarfComponentProvider).provideComponent())

    protected open fun inject() {
        if (!injected) {
            injected = true
            ((this as DwarfComponentProvider).provideComponent() as BaseCalendarAppActivityInjector).inject(this as BaseCalendarAppActivity)
        }
    }
}
