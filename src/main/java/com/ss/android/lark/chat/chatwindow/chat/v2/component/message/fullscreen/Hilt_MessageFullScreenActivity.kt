package com.ss.android.lark.chat.chatwindow.chat.v2.component.message.fullscreen

import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.passportc.dwarf.DwarfHilt

/** Injects MessageFullScreenActivity from its own component, and builds its view models with it. */
abstract class Hilt_MessageFullScreenActivity : BaseFragmentActivity() {
    init {
        DwarfHilt.injectOnContext(this) { (MessageFullScreenActivityInjector::class.java.cast(it)).inject(this as MessageFullScreenActivity) }
    }

    override fun getDefaultViewModelProviderFactory() = DwarfHilt.viewModelFactory(this, super.getDefaultViewModelProviderFactory())
}
