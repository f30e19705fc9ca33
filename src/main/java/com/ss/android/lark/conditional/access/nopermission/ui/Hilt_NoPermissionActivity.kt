package com.ss.android.lark.conditional.access.nopermission.ui

import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.passportc.dwarf.DwarfHilt

/** Injects NoPermissionActivity from its own component, and builds its view models with it. */
abstract class Hilt_NoPermissionActivity : BaseFragmentActivity() {
    init {
        DwarfHilt.injectOnContext(this) { (NoPermissionActivityInjector::class.java.cast(it)).inject(this as NoPermissionActivity) }
    }

    override fun getDefaultViewModelProviderFactory() = DwarfHilt.viewModelFactory(this, super.getDefaultViewModelProviderFactory())
}
