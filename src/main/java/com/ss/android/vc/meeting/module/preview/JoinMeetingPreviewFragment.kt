package com.ss.android.vc.meeting.module.preview

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.service.impl.VideoChatService

/**
 * Joins a meeting by its number: Join is enabled once a number is typed, and starts the meeting
 * in place of this page.
 */
class JoinMeetingPreviewFragment : MeetingPreviewBaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.vc_fragment_meeting_preview_join, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val number = view.findViewById<EditText>(R.id.vc_preview_meeting_number)
        val join = view.findViewById<View>(R.id.vc_preview_join)
        join.isEnabled = false
        number.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                join.isEnabled = !s.isNullOrBlank()
            }
        })
        join.setOnClickListener {
            val activity = requireActivity()
            val source = arguments?.getString(VideoChatService.EXTRA_SOURCE).orEmpty()
            VideoChatService.getInstance().joinMeeting(activity, number.text.toString().trim(), source)
            activity.finish()
        }
    }
}
