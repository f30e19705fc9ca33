package com.ss.android.lark.calendar.impl.features.events.edit.dependency.zoom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.calendar.v1.ZoomMeetingSetting
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.sdk.SdkSender

/**
 * The settings of an event's Zoom meeting ("event_zoom_meeting_id") as the client core keeps them:
 * its passcode. Going back saves a changed passcode and closes with RESULT_OK.
 */
class ZoomSettingFragment(private val dependency: ZoomSettingActivity.Dependency) : BaseFragment() {
    private var passCode: EditText? = null
    private var loaded: String? = null
    private val meetingId get() = arguments?.getSerializable("event_zoom_meeting_id") as? Long ?: 0L

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.calendar_zoom_setting_fragment, container, false)
        view.findViewById<TextView>(R.id.zoom_meeting_id).text = meetingId.toString()
        passCode = view.findViewById(R.id.zoom_pass_code)
        SdkSender.sendPassThroughRequest(Command.GET_ZOOM_MEETING_SETTING, ZoomMeetingSetting.Builder().meeting_id(meetingId),
            UIGetDataCallback(object : IGetDataCallback<String> {
                override fun onSuccess(data: String) {
                    loaded = data
                    passCode?.setText(data)
                }

                override fun onError(err: ErrorResult) {}
            })) { bytes ->
            ZoomMeetingSetting.ADAPTER.decode(bytes).takeIf { it.meeting_id == meetingId }?.pass_code.orEmpty()
        }
        return view
    }

    fun handleBackPressed() {
        val code = passCode?.text?.toString().orEmpty()
        if (loaded != null && code != loaded) {
            SdkSender.sendRequest(Command.PUT_ZOOM_MEETING_SETTING,
                ZoomMeetingSetting.Builder().meeting_id(meetingId).pass_code(code)) { true }
        }
        activity?.setResult(Activity.RESULT_OK, Intent().putExtra("event_zoom_meeting_id", meetingId))
        finish()
    }
}
