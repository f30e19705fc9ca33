package com.ss.android.lark.device.management.declare.ui

import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.passportc.dwarf.DwarfHilt

/** Injects DeviceDeclareActivity from its own component, and builds its view models with it. */
abstract class Hilt_DeviceDeclareActivity : BaseFragmentActivity() {
    init {
        DwarfHilt.injectOnContext(this) { (DeviceDeclareActivityInjector::class.java.cast(it)).inject(this as DeviceDeclareActivity) }
    }

    override fun getDefaultViewModelProviderFactory() = DwarfHilt.viewModelFactory(this, super.getDefaultViewModelProviderFactory())
}
