package com.ss.android.lark.aismartreply

import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.passportc.dwarf.DwarfHilt

/** Injects AISmartReplyDetailActivity from its own component once it has a context. */
abstract class Hilt_AISmartReplyDetailActivity : BaseFragmentActivity() {
    init {
        DwarfHilt.injectOnContext(this) { (it as AISmartReplyDetailActivityInjector).inject(this as AISmartReplyDetailActivity) }
    }
}
