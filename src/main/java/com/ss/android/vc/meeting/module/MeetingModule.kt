package com.ss.android.vc.meeting.module

import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.meeting.module.mvptemp.MeetingService
import com.ss.android.vc.net.call.GetMeetingAISummaryCall
import com.ss.android.vc.statistics.event.MeetingEventReporter

/** The meeting screen's root control: the meeting-wide controls and records its modules share. */
class MeetingModule(val meetingService: MeetingService) {
    private val subtitleControl = RealtimeSubtitleControl()
    private val myAiControl = MyAiControl(meetingService)
    private val summaryWindowRecord = SummaryWindowRecord()
    private val aiSummaryPanelState = AiSummaryPanelState()

    fun getRealtimeSubtitleControl(): RealtimeSubtitleControl? = subtitleControl
    fun getMyAiControl(): MyAiControl? = myAiControl
    fun getSummaryWindowRecord(): SummaryWindowRecord? = summaryWindowRecord
    fun getAiSummaryPanelState(): AiSummaryPanelState? = aiSummaryPanelState
}

/** Real-time subtitles, which the meeting engine makes: not in this build, so they stay off. */
class RealtimeSubtitleControl {
    fun isSubtitleOn(): Boolean = false
}

/** Whether the summary panel and window were opened in this meeting. */
class SummaryWindowRecord {
    @Volatile private var panelOpened = false
    @Volatile private var windowShown = false

    fun setSummaryPanelOpened(opened: Boolean) { panelOpened = opened }
    fun setSummaryWindowShown(shown: Boolean) { windowShown = shown }
    fun isSummaryWindowShown() = windowShown
}

/** Whether the AI summary panel shows now. */
class AiSummaryPanelState {
    @Volatile var visible = false
    fun isVisible() = visible
}

/**
 * My AI in the meeting: the meeting's AI summary, fetched from the meeting server while it is on
 * and not paused. A new summary goes to the listener with the one before it.
 */
class MyAiControl(private val meetingService: MeetingService) {
    fun interface SummaryListener {
        fun onSummary(data: MeetingAISummaryData?, previous: MeetingAISummaryData?, isRefresh: Boolean, actionType: GetMeetingAISummaryCall.Companion.ActionType)
    }

    var summaryListener: SummaryListener? = null
    @Volatile private var summaryData: MeetingAISummaryData? = null
    @Volatile private var paused = false
    @Volatile private var seenVersion = -1L

    fun isSummaryEnabled() = meetingService.getMyAiState()?.isEnabled() ?: false
    fun isSummaryReady() = summaryData != null
    fun isSummaryFinished() = meetingService.getMeeting().isEnded
    fun getSummaryData() = summaryData

    fun pauseSummary() { paused = true }

    fun resumeSummary() {
        paused = false
        fetch(GetMeetingAISummaryCall.Companion.ActionType.RESUME)
    }

    fun refreshSummary() = fetch(GetMeetingAISummaryCall.Companion.ActionType.REFRESH)

    fun onPanelClick(from: String) {
        MeetingEventReporter.trackClick(from, "my_ai", meetingService.getVideoChat())
        fetch(GetMeetingAISummaryCall.Companion.ActionType.OPEN)
    }

    /** The summary's start and version, and whether it is newer than the one last shown. */
    fun getSummaryTip(): Pair<Pair<String, Long>, Boolean>? = summaryData?.let {
        Pair(Pair(it.content.lineSequence().first(), it.version), it.version > seenVersion)
    }

    private fun fetch(actionType: GetMeetingAISummaryCall.Companion.ActionType) {
        if (!isSummaryEnabled() || paused) return
        GetMeetingAISummaryCall(meetingService.getMeetingId(), actionType).send { data ->
            val previous = summaryData
            if (data != null) summaryData = data
            summaryListener?.onSummary(summaryData, previous, actionType == GetMeetingAISummaryCall.Companion.ActionType.REFRESH, actionType)
            summaryData?.let { seenVersion = it.version }
        }
    }
}
