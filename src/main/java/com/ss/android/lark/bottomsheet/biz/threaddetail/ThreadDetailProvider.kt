package com.ss.android.lark.bottomsheet.biz.threaddetail

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.android.lark.bottomsheet.fragment.FragmentProvider
import com.ss.android.lark.replyinthread.ReplyInThreadContainerFragment
import com.ss.android.lark.threaddetail.ThreadDetailActivity

/** A thread's detail in a sheet: the thread's container fragment, as ThreadDetailActivity shows it. */
class ThreadDetailProvider : FragmentProvider(ThreadDetailActivity::class.java) {
    override fun createFragment(params: Bundle?): Fragment =
        ReplyInThreadContainerFragment().apply { arguments = params }
}
