/*
 * Implements AiSummaryPresenter by reading through the meeting module's controls: the MyAi control
 * for summary state, data and commands, the realtime subtitle control, the summary window record
 * and the AI summary panel state. Whenever the control it needs is absent, a boolean query answers
 * false, a data query answers null and a command does nothing. Showing or hiding the panel goes
 * through rootViewControl's plugin lookup instead of the root control.
 */
package com.ss.android.vc.meeting.module.myaisummary.sidebar

import com.bytedance.covode.number.Covode
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.meeting.module.MeetingModule
import com.ss.android.vc.meeting.module.VcRootViewControl
import com.ss.android.vc.meeting.module.sidebar.BaseSummaryControl

class AiSummaryControl(rootControl: MeetingModule, rootViewControl: VcRootViewControl) : BaseSummaryControl(rootControl, rootViewControl), AiSummaryPresenter {
    companion object {
        init {
            Covode.recordClassIndex(175520)
            Covode.recordClassIndex(175521)
        }
    }

    override fun isRealtimeSubtitleOn(): Boolean {
        // False when either the root control or the subtitle control is missing.
        return rootControl?.getRealtimeSubtitleControl()?.isSubtitleOn() ?: false
    }

    override fun isSummaryReady(): Boolean {
        return rootControl.getMyAiControl()?.isSummaryReady() ?: false
    }

    override fun resumeSummary() {
        rootControl.getMyAiControl()?.resumeSummary()
    }

    override fun isSummaryFinished(): Boolean {
        return rootControl.getMyAiControl()?.isSummaryFinished() ?: false
    }

    override fun onAiPanelClick() {
        rootControl.getMyAiControl()?.onPanelClick("click_ai_panel")
    }

    override fun setSummaryVisible(visible : Boolean) {
        // The SummaryPanelControl plugin is fetched by class or newly created. Because the cast is
        // nullable, a null result only skips the visibility change.
        val summaryPanelControl = rootViewControl.getPluginByClassOrNew(SummaryPanelControl::class.java, true) as SummaryPanelControl?
        summaryPanelControl?.setPanelVisible(visible)
    }

    override fun getSummaryData(): MeetingAISummaryData? {
        return rootControl?.getMyAiControl()?.getSummaryData()
    }

    override fun resetSummaryState() {
        // Both flags are cleared, so afterwards isSummaryWindowShown reports false until the
        // window is shown again.
        rootControl.getSummaryWindowRecord()?.setSummaryPanelOpened(false)
        rootControl.getSummaryWindowRecord()?.setSummaryWindowShown(false)
    }

    /**
     * 是否摘要窗开过
     */
    override fun isSummaryWindowShown(): Boolean {
        return this.rootControl.getSummaryWindowRecord()?.isSummaryWindowShown() ?: false
    }

    override fun isSummaryEnabled(): Boolean {
        return rootControl?.getMyAiControl()?.isSummaryEnabled() ?: false
    }

    override fun refreshSummary() {
        rootControl?.getMyAiControl()?.refreshSummary()
    }

    override fun pauseSummary() {
        rootControl.getMyAiControl()?.pauseSummary()
    }

    override fun getSummaryTip(): Pair<Pair<String, Long>, Boolean>? {
        return rootControl?.getMyAiControl()?.getSummaryTip()
    }

    override fun isAiSummaryVisible() : Boolean {
        // This reads the live panel state. It differs from isSummaryWindowShown, which reports the
        // window record's flag.
        return rootControl.getAiSummaryPanelState()?.isVisible() ?: false
    }
}
