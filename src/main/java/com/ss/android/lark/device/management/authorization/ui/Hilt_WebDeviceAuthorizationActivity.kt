package com.ss.android.lark.device.management.authorization.ui

import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.passportc.dwarf.DwarfHilt

/** Injects WebDeviceAuthorizationActivity from its own component, and builds its view models with it. */
abstract class Hilt_WebDeviceAuthorizationActivity : BaseFragmentActivity() {
    init {
        DwarfHilt.injectOnContext(this) { (WebDeviceAuthorizationActivityInjector::class.java.cast(it)).inject(this as WebDeviceAuthorizationActivity) }
    }

    override fun getDefaultViewModelProviderFactory() = DwarfHilt.viewModelFactory(this, super.getDefaultViewModelProviderFactory())
}
