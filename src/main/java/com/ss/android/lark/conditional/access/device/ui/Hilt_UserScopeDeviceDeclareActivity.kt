package com.ss.android.lark.conditional.access.device.ui

import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.passportc.dwarf.DwarfHilt

/** Injects UserScopeDeviceDeclareActivity from its own component, and builds its view models with it. */
abstract class Hilt_UserScopeDeviceDeclareActivity : BaseFragmentActivity() {
    init {
        DwarfHilt.injectOnContext(this) { (UserScopeDeviceDeclareActivityInjector::class.java.cast(it)).inject(this as UserScopeDeviceDeclareActivity) }
    }

    override fun getDefaultViewModelProviderFactory() = DwarfHilt.viewModelFactory(this, super.getDefaultViewModelProviderFactory())
}
