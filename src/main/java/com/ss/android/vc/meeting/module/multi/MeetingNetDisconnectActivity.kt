package com.ss.android.vc.meeting.module.multi

import android.os.Bundle
import android.view.View
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.common.base.BaseActivity

/** Tells that the meeting lost its network; the button closes the notice. */
open class MeetingNetDisconnectActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vc_activity_net_disconnect)
        findViewById<View>(R.id.vc_net_disconnect_ok).setOnClickListener { finish() }
    }
}
