package com.ss.android.lark.device.management.declare.ui

import androidx.lifecycle.ViewModelProvider
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import dagger.hilt.android.dwarf.DwarfComponentProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * Injects DeviceDeclareActivity from its own component once it has a context, and builds its view models with
 * that component.
 */
abstract class Hilt_DeviceDeclareActivity : BaseFragmentActivity() {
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
            ((this as DwarfComponentProvider).provideComponent() as DeviceDeclareActivityInjector).inject(this as DeviceDeclareActivity)
        }
    }
}
