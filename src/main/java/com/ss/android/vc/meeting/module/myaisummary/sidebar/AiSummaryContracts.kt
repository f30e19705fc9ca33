package com.ss.android.vc.meeting.module.myaisummary.sidebar

import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.statistics.event.EventRepo

/** The AI summary in the meeting's sidebar, as its entry and panel ask it. */
interface AiSummaryPresenter {
    fun isRealtimeSubtitleOn(): Boolean
    fun isSummaryReady(): Boolean
    fun resumeSummary()
    fun isSummaryFinished(): Boolean
    fun onAiPanelClick()
    fun setSummaryVisible(visible: Boolean)
    fun getSummaryData(): MeetingAISummaryData?
    fun resetSummaryState()
    fun isSummaryWindowShown(): Boolean
    fun isSummaryEnabled(): Boolean
    fun refreshSummary()
    fun pauseSummary()
    fun getSummaryTip(): Pair<Pair<String, Long>, Boolean>?
    fun isAiSummaryVisible(): Boolean
}

/** What the AI summary view reads and tells. */
interface AiSummaryViewDependency {
    fun isSummaryEnabled(): Boolean
    fun isSummaryWindowShown(): Boolean
    fun getSummaryTip(): Pair<Pair<String, Long>, Boolean>?
    fun onSummaryViewAttached()
    fun getEventRepo(): EventRepo
}

/** The AI summary view, as its panel drives it. */
interface AiSummaryViewContract
