package com.ss.android.vc.meeting.module.topbar

import android.app.AlertDialog
import android.content.res.Configuration
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.meeting.model.guide.GuideType
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType

/**
 * The top bar's views in the meeting screen: title, relation tag, recording mark, timer, network
 * icon and tip, the guide line, extra views, the view-mode and more buttons. It reads what it
 * shows from its presenter.
 */
class TopBarViewControl(private val rootView: ViewGroup) {
    var presenter: TopBarContract.Presenter? = null
    private val startedAt = SystemClock.elapsedRealtime()
    private val topBar: View = rootView.findViewById(R.id.vc_meeting_top_bar)
    private val title: TextView = rootView.findViewById(R.id.vc_meeting_title)
    private val tag: TextView = rootView.findViewById(R.id.vc_meeting_tag)
    private val recording: View = rootView.findViewById(R.id.vc_meeting_recording)
    private val timer: TextView = rootView.findViewById(R.id.vc_meeting_timer)
    private val network: TextView = rootView.findViewById(R.id.vc_meeting_network)
    private val networkTips: View = rootView.findViewById(R.id.vc_meeting_network_tips)
    private val guide: TextView = rootView.findViewById(R.id.vc_meeting_guide)
    private val extra: ViewGroup = rootView.findViewById(R.id.vc_meeting_top_bar_extra)
    private val viewMode: TextView = rootView.findViewById(R.id.vc_meeting_view_mode)
    private val more: View = rootView.findViewById(R.id.vc_meeting_more)
    private val ai: View = rootView.findViewById(R.id.vc_meeting_ai)
    private var shownGuide: GuideType? = null

    init {
        more.setOnClickListener { presenter?.openMoreMenu() }
        viewMode.setOnClickListener { presenter?.switchViewMode() }
        title.setOnClickListener { presenter?.showMeetingInfo() }
        guide.setOnClickListener {
            when (shownGuide) {
                GuideType.GREAT_START -> presenter?.onGreatStartClick()
                else -> presenter?.onBreakoutRoomInfoClick()
            }
        }
    }

    fun showTopBar() = setTopBarVisible(true)
    fun hideTopBar() = setTopBarVisible(false)

    fun setTopBarVisible(visible: Boolean) {
        topBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTopBarEnabled(enabled: Boolean) {
        for (i in 0 until (topBar as ViewGroup).childCount) topBar.getChildAt(i).isEnabled = enabled
    }

    fun refreshTopBar() {
        updateTitle()
        updateRecordingState()
        updateTimer()
        presenter?.let {
            updateViewMode(it.getViewMode(), it.canSwitchViewMode())
            show(ai, it.getRealTimeInterpretVisible())
        }
    }

    fun updateTitle() {
        presenter?.let { setTitle(it.getMeetingTitle().ifEmpty { it.getMeetingId() }) }
    }

    fun setTitle(text: String?) {
        title.text = text
    }

    fun setTitleVisible(visible: Boolean) = show(title, visible)

    fun updateRecordingState() = setRecordingVisible(presenter?.isRecording() == true)

    fun setRecordingVisible(visible: Boolean) = show(recording, visible)

    /** The time since the meeting screen opened, as m:ss. */
    fun updateTimer() {
        timer.text = DateUtils.formatElapsedTime((SystemClock.elapsedRealtime() - startedAt) / 1000)
    }

    fun setTimerVisible(visible: Boolean) = show(timer, visible)

    fun showNetworkTips() = show(networkTips, true)
    fun hideNetworkTips() = show(networkTips, false)

    fun updateNetworkIcon(visible: Boolean, type: TopBarControl.NetworkIconType) {
        network.text = rootView.resources.getStringArray(R.array.app_b_network_icon)[type.ordinal]
        show(network, visible)
    }

    fun updateRelationTag(visible: Boolean, external: Boolean, relationTag: String) {
        tag.text = if (external && relationTag.isEmpty()) rootView.context.getString(R.string.app_b_external) else relationTag
        show(tag, visible)
    }

    fun updateMeetingRole(role: ParticipantMeetingRole) {
        updateRelationTag(role != ParticipantMeetingRole.PARTICIPANT, false,
            rootView.resources.getStringArray(R.array.app_b_meeting_role)[role.ordinal])
    }

    fun updateViewMode(mode: ViewModeControl.ViewMode?, enabled: Boolean?) {
        viewMode.text = mode?.let { rootView.resources.getStringArray(R.array.app_b_view_mode)[it.ordinal] }
        viewMode.isEnabled = enabled == true
    }

    fun showGuide(guideType: GuideType?) {
        guideType ?: return
        shownGuide = guideType
        guide.text = if (guideType == GuideType.BREAKOUT_ROOM) presenter?.getBreakoutRoomInfoTip()
            ?: rootView.context.getString(R.string.app_b_breakout_room_finished) else rootView.context.getString(R.string.app_b_great_start)
        show(guide, true)
    }

    fun hideGuide(guideType: GuideType?) {
        if (guideType == null || guideType == shownGuide) {
            shownGuide = null
            show(guide, false)
        }
    }

    fun addExtraView(view: View?) {
        if (view != null && view.parent == null) extra.addView(view)
    }

    fun removeExtraView(view: View?) = extra.removeView(view)

    fun getMoreButton(): View = more

    fun getControlView(type: ControlType?): View? = if (type == ControlType.MORE) more else null

    fun onConfigurationChanged(newConfig: Configuration) = refreshTopBar()

    fun showConfirmDialog(confirmTask: Runnable) = confirm(confirmTask)

    /** The options that the caller's task reads are its own; the dialog only asks before it runs. */
    fun showConfirmDialogWithCheck(confirmTask: Runnable, checked: Boolean) = confirm(confirmTask)

    fun showConfirmDialogWithOptions(confirmTask: Runnable, first: Boolean, second: Boolean, third: Boolean) =
        confirm(confirmTask)

    /** Asks before the task runs. */
    private fun confirm(task: Runnable) {
        AlertDialog.Builder(rootView.context).setTitle(R.string.app_b_confirm)
            .setPositiveButton(android.R.string.ok) { _, _ -> task.run() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun show(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
