package com.ss.android.vc.meeting.module.myaisummary.after

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ss.android.lark.kacrc.R

/**
 * The page shown when a meeting ends: the meeting, and its AI summary when one came with the page
 * (EXTRA_SUMMARY), else a note that the summary is sent once it is ready. Done closes the page.
 */
class VCMeetingEndAIFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.vc_fragment_meeting_end_ai, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = arguments
        view.findViewById<TextView>(R.id.vc_end_ai_title).text =
            getString(R.string.app_b_meeting_ended, args?.getString(EXTRA_MEETING_ID).orEmpty())
        val summary = args?.getString(EXTRA_SUMMARY)
        view.findViewById<TextView>(R.id.vc_end_ai_summary).text =
            if (summary.isNullOrEmpty()) getString(R.string.app_b_summary_pending) else summary
        view.findViewById<View>(R.id.vc_end_ai_done).setOnClickListener { activity?.finish() }
    }

    /** The page lays out the same in both orientations. */
    fun onOrientationChanged(landscape: Boolean) {
    }

    companion object {
        const val EXTRA_MEETING_ID = "meeting_id"
        const val EXTRA_SUMMARY = "ai_summary"
    }
}
