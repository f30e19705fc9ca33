package com.ss.android.vc.meeting.module.topbar

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.widget.PopupMenu
import android.widget.Toast
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.common.utils.DeviceUtils2
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants
import com.ss.android.vc.lark.setting.VideoChatSettingActivity
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivity
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo

/**
 * The meeting screen's side of the top bar: the meeting's state and the pages the bar opens. The
 * call's media, sharing, recording, subtitles, interpretation and breakout rooms are the meeting
 * engine's, which is not in this build: none of them runs, so those questions answer no, and the
 * mic, camera and speaker are only this client's settings.
 */
class TopBarRouter(private val activity: ByteRTCMeetingActivity, private val control: TopBarControl) {
    private val meetingService = control.meetingService
    private val breakoutRoomListeners = java.util.concurrent.CopyOnWriteArraySet<IBreakoutRoomControl.BreakoutRoomListener>()
    private var micMuted = false
    private var cameraMuted = false
    private var speakerOn = true
    private var frontCamera = true
    private var fullScreen = false
    private var viewMode = ViewModeControl.ViewMode.GALLERY

    fun isInBreakoutRoom() = control.breakoutRoomInfo != null
    fun getBreakoutRoomInfo(): VCBreakoutRoomInfo? = control.breakoutRoomInfo
    fun isBreakoutRoomHost(): Boolean? = false
    fun isBreakoutRoomOpen(): Boolean? = isInBreakoutRoom()
    fun addBreakoutRoomListener(listener: IBreakoutRoomControl.BreakoutRoomListener) = breakoutRoomListeners.add(listener)
    fun removeBreakoutRoomListener(listener: IBreakoutRoomControl.BreakoutRoomListener) = breakoutRoomListeners.remove(listener)

    fun isSharing() = isScreenSharing() || isWhiteboardSharing() || isMagicSharing()
    fun isScreenSharing() = false
    fun isWhiteboardSharing() = false
    fun isMagicSharing() = false
    fun isSelfSharing() = false
    fun getSharingUser(): ByteviewUser? = null
    fun getWhiteboardInfo(): WhiteboardInfo? = null
    fun isWhiteboardOwner() = false
    fun canAnnotate() = false
    fun stopSharing() {}
    fun isRecording() = false
    fun isTranscribing() = false
    fun isInterpretationOn(): Boolean? = false
    fun isSubtitleOn(): Boolean? = false
    fun isCountdownOn(): Boolean? = false
    fun isWebinar() = false
    fun isAttendee() = false
    fun isInterviewMeeting() = false
    fun isRehearsal() = false
    fun getInviteCollaborators() = false
    fun getMeetingHelpDeskAvailable() = false
    fun isFloatingWindowShowing() = false
    fun showInterpretation() = toast(R.string.app_b_not_in_build)

    fun isMicMuted(): Boolean? = micMuted
    fun toggleMic() = updateMicState(!micMuted, true)
    fun updateMicState(muted: Boolean, animate: Boolean) { micMuted = muted }
    fun toggleVideo() = updateCameraState(!cameraMuted, true)
    fun updateCameraState(muted: Boolean, animate: Boolean) { cameraMuted = muted }
    fun toggleSpeaker() { speakerOn = !speakerOn }
    fun switchCamera() { frontCamera = !frontCamera }

    fun isPad() = DeviceUtils2.isPad()
    fun isLandscape() = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    fun setLandscape(landscape: Boolean) {
        activity.requestedOrientation = if (landscape) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    fun isFullScreen() = fullScreen
    fun setFullScreen(fullScreen: Boolean) { this.fullScreen = fullScreen }
    fun isPictureInPicture() = activity.isInPictureInPictureMode
    fun getTopInset() = activity.window.decorView.rootWindowInsets?.systemWindowInsetTop ?: 0
    fun getPanelRepo() = PanelRepo(listOf(ControlType.MIC, ControlType.CAMERA, ControlType.SPEAKER, ControlType.PARTICIPANTS, ControlType.SHARE, ControlType.MORE))

    fun getViewMode(): ViewModeControl.ViewMode? = viewMode
    fun isSpeakerMode() = viewMode == ViewModeControl.ViewMode.SPEAKER
    fun canSwitchViewMode() = meetingService.getCurrentParticipantData().getTotalCount() > 1
    fun canSwitchToViewMode(mode: ViewModeControl.ViewMode, fromUser: Boolean, animate: Boolean, force: Boolean) =
        mode != viewMode && (force || canSwitchViewMode())
    fun changeViewMode(mode: ViewModeControl.ViewMode) { viewMode = mode }
    fun switchViewMode() {
        val next = if (isSpeakerMode()) ViewModeControl.ViewMode.GALLERY else ViewModeControl.ViewMode.SPEAKER
        if (canSwitchToViewMode(next, true, true, false)) changeViewMode(next)
    }

    fun showParticipants() {
        val names = meetingService.getCurrentParticipantData().getParticipants().map { it.userId }.toTypedArray()
        AlertDialog.Builder(activity).setTitle(R.string.app_b_participants).setItems(names, null).show()
    }

    fun showMeetingInfo() = control.showMeetingInfoDialog(activity)
    fun openSettings() = activity.startActivity(Intent(activity, VideoChatSettingActivity::class.java))
    fun openChat() = toast(R.string.app_b_not_in_build)

    /** Hands the meeting's id to another app to invite people. */
    fun openShare() {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, meetingService.getMeetingCode() ?: meetingService.getMeetingId())
        activity.startActivity(Intent.createChooser(send, null))
    }

    fun openMoreMenu() = showMorePanel(activity, true)

    /** The more menu under the top bar's more button: meeting info, share, settings. */
    fun showMorePanel(activity: Activity?, animate: Boolean) {
        val anchor = activity?.findViewById<View>(R.id.vc_meeting_more) ?: return
        PopupMenu(activity, anchor).apply {
            inflate(R.menu.vc_top_bar_more)
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.vc_more_info -> showMeetingInfo()
                    R.id.vc_more_share -> openShare()
                    else -> openSettings()
                }
                true
            }
        }.show()
    }

    fun showLeaveDialog() {
        AlertDialog.Builder(activity).setTitle(R.string.app_b_leave)
            .setPositiveButton(R.string.app_b_leave) { _, _ -> activity.leaveMeeting() }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    fun updateNetworkIcon(visible: Boolean, type: TopBarControl.NetworkIconType) {
        if (visible && type == TopBarControl.NetworkIconType.DISCONNECTED) toast(R.string.app_b_network_disconnected)
    }

    fun showTips(anchor: View, animate: Boolean) = anchor.contentDescription?.let { Toast.makeText(activity, it, Toast.LENGTH_SHORT).show() }
    fun hideTips(anchor: View, animate: Boolean) {}
    fun showGuideTips(anchor: View, guideType: VideoChatGuideConstants.GuideType, animate: Boolean) = showTips(anchor, animate)

    private fun toast(res: Int) = Toast.makeText(activity, res, Toast.LENGTH_SHORT).show()
}
