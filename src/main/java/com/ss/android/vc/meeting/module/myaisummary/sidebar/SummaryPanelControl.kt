package com.ss.android.vc.meeting.module.myaisummary.sidebar

import android.view.View
import android.view.ViewGroup
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.meeting.module.VcRootViewControl
import com.ss.android.vc.statistics.event.EventRepo

/**
 * The meeting screen's AI summary panel: it shows the summary view in the screen's sidebar while
 * the panel is visible, and gives the view the meeting's My AI state and each new summary.
 */
class SummaryPanelControl(private val rootViewControl: VcRootViewControl) : AiSummaryViewDependency {
    private val rootControl = rootViewControl.rootControl
    private val panel: ViewGroup? = rootViewControl.getActivity()?.findViewById(R.id.vc_meeting_sidebar)
    private val summaryView: AiSummaryView? = panel?.let { AiSummaryView(it, rootViewControl) }
    private val eventRepo = EventRepo(rootControl.meetingService.getVideoChat())

    init {
        summaryView?.viewDependency = this
        rootControl.getMyAiControl()?.summaryListener = com.ss.android.vc.meeting.module.MyAiControl.SummaryListener { data, previous, isRefresh, type ->
            summaryView?.showSummary(data, previous, isRefresh, type)
        }
    }

    fun setPanelVisible(visible: Boolean) {
        val panel = panel ?: return
        val view = summaryView ?: return
        rootControl.getAiSummaryPanelState()?.visible = visible
        if (visible) {
            val content = view.getContentView() ?: return
            if (content.parent == null) {
                panel.addView(content)
                view.onViewAttached(content)
            }
            panel.visibility = View.VISIBLE
            view.onShow()
        } else {
            panel.visibility = View.GONE
            view.onHidden()
        }
    }

    override fun isSummaryEnabled() = rootControl.getMyAiControl()?.isSummaryEnabled() ?: false
    override fun isSummaryWindowShown() = rootControl.getSummaryWindowRecord()?.isSummaryWindowShown() ?: false
    override fun getSummaryTip() = rootControl.getMyAiControl()?.getSummaryTip()
    override fun getEventRepo() = eventRepo

    override fun onSummaryViewAttached() {
        rootControl.getSummaryWindowRecord()?.setSummaryWindowShown(true)
    }
}
