package com.ss.android.lark.bottomsheet.biz.replyinthread

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.android.lark.bottomsheet.fragment.FragmentProvider
import com.ss.android.lark.replyinthread.ReplyInThreadActivity
import com.ss.android.lark.replyinthread.ReplyInThreadContainerFragment

/** The reply-in-thread page in a sheet: its container fragment, with the thread's parameters. */
class ReplyInThreadProvider : FragmentProvider(ReplyInThreadActivity::class.java) {
    override fun createFragment(params: Bundle?): Fragment =
        ReplyInThreadContainerFragment().apply { arguments = params }
}
