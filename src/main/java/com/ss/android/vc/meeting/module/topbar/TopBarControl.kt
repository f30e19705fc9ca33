package com.ss.android.vc.meeting.module.topbar

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.meeting.model.guide.GuideType
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.component.BaseModuleControl
import com.ss.android.vc.meeting.module.component.IModuleDelegate
import com.ss.android.vc.meeting.module.mvptemp.MeetingService

/**
 * The top bar's model: the breakout room the user is in, the server's great-start offer (shown as
 * a guide until the user takes it), and the meeting info dialog.
 */
class TopBarControl(meetingService: MeetingService) : BaseModuleControl<TopBarDelegate.Listener, IModuleDelegate>(meetingService) {
    override val TAG = "TopBarControl"

    /** The network quality the top bar's icon shows. */
    enum class NetworkIconType { GOOD, WEAK, BAD, DISCONNECTED }

    @Volatile var breakoutRoomInfo: VCBreakoutRoomInfo? = null
    private var greatStartTaken = false

    override fun onPresenterCreate() {
        getGuideType()?.let { _getControlListener()?.showGuide(it) }
    }

    fun getBreakoutRoomInfoTip(): String? = breakoutRoomInfo?.topic

    /** The guide due now: the great start first, then the breakout room finish info. */
    fun getGuideType(): GuideType? {
        val info = meetingService.getGreatStartInfo() ?: return null
        return when {
            info.shouldShowGreatStart() && !greatStartTaken -> GuideType.GREAT_START
            info.shouldShowBreakoutRoomFinishInfo() -> GuideType.BREAKOUT_ROOM
            else -> null
        }
    }

    fun onGreatStartClick() {
        greatStartTaken = true
        hideGreatStartViewLBird()
    }

    fun showGreatStartViewLBird() {
        if (!greatStartTaken) _getControlListener()?.showGuide(GuideType.GREAT_START)
    }

    fun hideGreatStartViewLBird() {
        _getControlListener()?.hideGuide(GuideType.GREAT_START)
    }

    fun showBreakoutRoomFinishInfo() {
        _getControlListener()?.showGuide(GuideType.BREAKOUT_ROOM)
    }

    fun onBreakoutRoomInfoClick() {
        _getControlListener()?.hideGuide(GuideType.BREAKOUT_ROOM)
    }

    fun breakoutRoomInfoClick() {
        if (breakoutRoomInfo != null) _getControlListener()?.showGuide(GuideType.BREAKOUT_ROOM)
    }

    /** The meeting's topic, id and code, in a dialog over the meeting. */
    fun showMeetingInfoDialog(activity: Activity?) {
        activity ?: return
        AlertDialog.Builder(activity)
            .setTitle(meetingService.getMeetingTopic() ?: meetingService.getMeetingId())
            .setMessage(activity.getString(R.string.app_b_meeting_info, meetingService.getMeetingId(),
                meetingService.getMeetingCode().orEmpty(), meetingService.getMeetingModel().getParticipantData().getTotalCount()))
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    fun showMeetingInfoPopup(activity: Activity?, view: View?) {
        showMeetingInfoDialog(activity)
    }
}
