package com.ss.android.lark.replyinthread

import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.passportc.dwarf.DwarfHilt

/** Injects ReplyInThreadActivity from its own component once it has a context. */
abstract class Hilt_ReplyInThreadActivity : BaseFragmentActivity() {
    init {
        DwarfHilt.injectOnContext(this) { (it as ReplyInThreadActivityInjector).inject(this as ReplyInThreadActivity) }
    }
}
