package com.ss.android.lark.device.management.declare.ui

import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.passportc.dwarf.DwarfHilt

/** Injects DeviceAuthenticationSuccessActivity from its own component, and builds its view models with it. */
abstract class Hilt_DeviceAuthenticationSuccessActivity : BaseFragmentActivity() {
    init {
        DwarfHilt.injectOnContext(this) { (DeviceAuthenticationSuccessActivityInjector::class.java.cast(it)).inject(this as DeviceAuthenticationSuccessActivity) }
    }

    override fun getDefaultViewModelProviderFactory() = DwarfHilt.viewModelFactory(this, super.getDefaultViewModelProviderFactory())
}
