package com.ss.android.vc.net.call

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.videoconference.v1.MeetingAISummary
import com.google.gson.Gson
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.vc.entity.MeetingAISummaryData

/** Asks the meeting server for a meeting's AI summary so far; a summary of another meeting is none. */
class GetMeetingAISummaryCall(private val meetingId: String, val actionType: ActionType) {
    companion object {
        /** Why the summary is asked for. */
        enum class ActionType { OPEN, REFRESH, RESUME }
    }

    fun send(callback: (MeetingAISummaryData?) -> Unit) {
        SdkSender.sendPassThroughRequest(Command.GET_VC_AI_SUMMARY, MeetingAISummary.Builder(), UIGetDataCallback(object : IGetDataCallback<MeetingAISummaryData?> {
            override fun onSuccess(data: MeetingAISummaryData?) = callback(data)

            override fun onError(err: ErrorResult) = callback(null)
        })) { bytes ->
            MeetingAISummary.ADAPTER.decode(bytes).summary_json
                ?.let { Gson().fromJson(it, MeetingAISummaryData::class.java) }?.takeIf { it.meetingId == meetingId }
        }
    }
}
