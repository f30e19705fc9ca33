/*
 * Sidebar view for the AI summary that creates an AiSummaryWidget lazily in getContentView and
 * forwards lifecycle, layout, data and tip calls to it. Until the widget exists, or after
 * releaseWidget, every forwarded call does nothing. Phones and pads differ: on a phone each
 * content request sends a show event, while on a pad attaching notifies the view dependency and
 * display-mode changes adjust the layout. Layout refreshes take the window-shown flag from the
 * dependency and default to false when the dependency is absent.
 */
package com.ss.android.vc.meeting.module.myaisummary.sidebar

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.bytedance.covode.number.Covode
import com.ss.android.vc.common.utils.DeviceUtils2
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.module.base.content.MeetingContentHost
import com.ss.android.vc.meeting.module.myaisummary.widget.AiSummaryWidget
import com.ss.android.vc.meeting.module.sidebar.BaseSummaryView
import com.ss.android.vc.net.call.GetMeetingAISummaryCall

class AiSummaryView(rootView: ViewGroup, meetingViewHost: MeetingContentHost) : BaseSummaryView<AiSummaryViewDependency>(rootView, meetingViewHost), AiSummaryViewContract {
    companion object {
        init {
            Covode.recordClassIndex(175522)
        }
    }

    /**
     * This stays null until getContentView runs with an activity available. releaseWidget resets
     * it, so the next request builds a new widget.
     */
    private var summaryWidget: AiSummaryWidget? = null

    override fun onPresenterCreate() {
    }

    override fun onShow() {
        summaryWidget?.onShow()
    }

    override fun onHidden() {
        summaryWidget?.onHidden()
    }

    fun onExpand() {
        summaryWidget?.onExpand()
    }

    fun onCollapse() {
        summaryWidget?.onCollapse()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        summaryWidget?.onConfigChanged()
    }

    override fun onViewAttached(view: View?) {
        summaryWidget?.onViewAttached()
        // Only pads tell the dependency about the attach; on phones the show event is sent from
        // getContentView instead.
        if (DeviceUtils2.isPad()) {
            viewDependency?.onSummaryViewAttached()
        }
    }

    override fun onViewDetached(view: View?) {
        summaryWidget?.onViewDetached()
    }

    override fun releaseWidget() {
        summaryWidget = null
    }

    override fun getContentView(): View? {
        val activity = getActivity()
        // Without an activity no widget is built, and the method returns the current value, which
        // may be null.
        if (summaryWidget == null && activity != null) {
            summaryWidget = AiSummaryWidget(activity, viewDependency)
        }
        // On phones the show event fires on every call, even when an existing widget is reused.
        if (!DeviceUtils2.isPad()) {
            viewDependency?.getEventRepo()?.getAiSummaryEvent()?.sendShowEvent("sidebar_window", viewDependency?.isSummaryEnabled() ?: false, viewDependency?.isSummaryWindowShown() ?: false, viewDependency?.getSummaryTip())
        }
        return summaryWidget
    }

    override fun clearContent() {
        summaryWidget?.clearContent()
    }

    override fun setContentHeight(height: Int) {
        summaryWidget?.setContentHeight(height)
    }

    fun showSummary(data: MeetingAISummaryData?, previousAiSummary: MeetingAISummaryData?, isRefresh: Boolean, fromActionType: GetMeetingAISummaryCall.Companion.ActionType) {
        summaryWidget?.showSummary(data, previousAiSummary, isRefresh, fromActionType)
    }

    fun updateSidebarState(fromState: Int, state: Int, fromSidebarIndex: Int) {
        // Only a target state of 5 refreshes the layout; every other state leaves the widget
        // unchanged.
        if (state == 5) {
            summaryWidget?.refreshLayout(viewDependency?.isSummaryWindowShown() ?: false)
        }
    }

    fun onDisplayModeChanged(oldMode: DisplayMode?, newMode: DisplayMode?) {
        // On a pad, ACTIVITY mode switches the widget into activity layout and WINDOW or
        // FAST_ENTRY refresh it. Other modes, and all modes on phones, do nothing.
        if (newMode === DisplayMode.ACTIVITY && DeviceUtils2.isPad()) {
            summaryWidget?.onEnterActivityMode()
        } else if ((newMode === DisplayMode.WINDOW || newMode === DisplayMode.FAST_ENTRY) && DeviceUtils2.isPad()) {
            summaryWidget?.refreshLayout(viewDependency?.isSummaryWindowShown() ?: false)
        }
    }

    fun showTip(tipInfo: Pair<Pair<String, Long>, Boolean>) {
        summaryWidget?.showTip(tipInfo)
    }
}
