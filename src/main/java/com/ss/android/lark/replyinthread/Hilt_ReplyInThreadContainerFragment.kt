package com.ss.android.lark.replyinthread

import android.content.Context
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.passportc.dwarf.DwarfLocator

/** Base of the thread's container: its @Inject fields are filled when it attaches. */
abstract class Hilt_ReplyInThreadContainerFragment : BaseFragment() {
    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!injected) {
            injected = true
            (DwarfLocator.componentOf(this) as ReplyInThreadContainerFragmentInjector).inject(this as ReplyInThreadContainerFragment)
        }
    }
}
