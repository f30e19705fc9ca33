package com.ss.android.lark.calendar.impl.framework.components

import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.dwarf.DwarfComponentProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * Injects CalendarUserScopeActivity from its own component once it has a context, and builds its view models with
 * that component.
 */
abstract class Hilt_CalendarUserScopeActivity : CalendarBaseActivity() {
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
            ((this as DwarfComponentProvider).provideComponent() as CalendarUserScopeActivityInjector).inject(this as CalendarUserScopeActivity)
        }
    }
}
