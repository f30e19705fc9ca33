package com.ss.android.vc.meeting.module.alertinfo

import com.google.gson.Gson
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.videoconference.v1.VideoChatMsgInfo
import com.ss.android.lark.sdk.PushCenter
import com.ss.android.vc.common.lifecycle.ActivityTracker
import com.ss.android.vc.common.utils.MainThreadExecutor
import com.ss.android.vc.entity.VcMsgInfo
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider

/**
 * Takes the messages the meeting server pushes and hands each to the alert module of the meeting
 * screen on top; with no meeting screen on top the message is dropped. Registered once, when the
 * first meeting screen opens.
 */
object AlertInfoPushReceiver : PushCenter.PushReceiver {
    private var registered = false

    @Synchronized
    fun ensureRegistered() {
        if (!registered) {
            registered = true
            PushCenter.getInstance().register(Command.PUSH_VC_MSG_INFO, this)
        }
    }

    override fun onPush(bytes: ByteArray, topic: String, isCompressed: Boolean, isReliable: Boolean) {
        val json = VideoChatMsgInfo.ADAPTER.decode(bytes).msg_json ?: return
        val msgInfo = Gson().fromJson(json, VcMsgInfo::class.java) ?: return
        MainThreadExecutor.post {
            ModuleProvider.getService(ActivityTracker.getTopActivity(), CodeInterviewControl::class.java)?.showMsgInfo(msgInfo)
        }
    }
}
