package com.ss.android.lark.passportc.dwarf

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.dwarf.DwarfComponentProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * What a Hilt_ activity base does for its screen: inject it once from its component when it has
 * a context, and build its view models with that component.
 */
object DwarfHilt {
    /** inject gets the screen's component, to cast to the screen's injector. */
    @JvmStatic
    fun injectOnContext(activity: ComponentActivity, inject: (Any) -> Unit) {
        var injected = false
        activity.addOnContextAvailableListener {
            if (!injected) {
                injected = true
                inject((activity as DwarfComponentProvider).provideComponent())
            }
        }
    }

    @JvmStatic
    fun viewModelFactory(activity: ComponentActivity, default: ViewModelProvider.Factory): ViewModelProvider.Factory =
        DefaultViewModelFactories.getActivityFactory(activity, default, (activity as DwarfComponentProvider).provideComponent())
}
