package com.ss.android.lark.threaddetail

import android.os.Bundle
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.replyinthread.ReplyInThreadContainerFragment

/** A thread's detail page: the thread's container, given the extras (key_params_thread_id). */
class ThreadDetailActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ReplyInThreadContainerFragment().apply { arguments = intent.extras })
                .commitAllowingStateLoss()
        }
    }
}
