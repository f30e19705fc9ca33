package com.ss.android.vc.meeting.module.topbar

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants
import com.ss.android.vc.meeting.framework.meeting.Meeting
import com.ss.android.vc.meeting.model.MeetingData
import com.ss.android.vc.meeting.model.guide.GuideType
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import com.ss.android.vc.mvpBase.IPresenter

/** The meeting's top bar: what its view control asks of and tells its presenter. */
interface TopBarContract {
    interface Presenter : IPresenter {
        fun isInBreakoutRoom(): Boolean
        fun isSharing(): Boolean
        fun isWhiteboardSharing(): Boolean
        fun isScreenSharing(): Boolean
        fun isMagicSharing(): Boolean
        fun isRecording(): Boolean
        fun isTranscribing(): Boolean
        fun showParticipants()
        fun isInterpretationOn(): Boolean?
        fun showInterpretation()
        fun getSharingUser(): ByteviewUser?
        fun isSelfSharing(): Boolean
        fun canAnnotate(): Boolean
        fun getWhiteboardInfo(): WhiteboardInfo?
        fun isWhiteboardOwner(): Boolean
        fun isFullScreen(): Boolean
        fun isLandscape(): Boolean
        fun stopSharing()
        fun isSubtitleOn(): Boolean?
        fun isPad(): Boolean
        fun isPictureInPicture(): Boolean
        fun isFloatingWindowShowing(): Boolean
        fun switchCamera()
        fun toggleSpeaker()
        fun showMeetingInfo()
        fun getParticipantCount(): Int?
        fun showTopBar()
        fun openChat()
        fun openSettings()
        fun getMeetingId(): String?
        fun getVideoChat(): VideoChat?
        fun getMeetingTitle(): String
        fun getVideoChatType(): VideoChat.Type?
        fun getMeetingSetting(): Meeting?
        fun getMeetingData(): MeetingData?
        fun getPanelRepo(): PanelRepo?
        fun getRealTime(): Boolean
        fun getRealTimeInterpretVisible(): Boolean
        fun getRealMeetingMode(): Boolean
        fun getMeetingCode(): String?
        fun getInviteCollaborators(): Boolean
        fun getMeetingHelpDeskAvailable(): Boolean
        fun getTotalParticipantCount(): Int
        fun onBreakoutRoomInfoClick()
        fun getGreatStartNeedShow(): Boolean
        fun getShowBreakoutRoomFinishInfoLBird(): Boolean
        fun getBreakoutRoomInfoTip(): String?
        fun getGuideType(): GuideType?
        fun getTopInset(): Int
        fun onGreatStartClick()
        fun showBreakoutRoomFinishInfo()
        fun showGreatStartViewLBird()
        fun breakoutRoomInfoClick()
        fun hideGreatStartViewLBird()
        fun openMoreMenu()
        fun hideTopBar()
        fun refreshTopBar()
        fun updateTitle()
        fun showNetworkTips()
        fun hideNetworkTips()
        fun openShare()
        fun getTAG(): String
        fun updateRecordingState()
        fun updateTimer()
        fun getMoreButton(): View?
        fun isCountdownOn(): Boolean?
        fun isMicMuted(): Boolean?
        fun toggleMic()
        fun toggleVideo()
        fun showLeaveDialog()
        fun getBreakoutRoomInfo(): VCBreakoutRoomInfo?
        fun isBreakoutRoomHost(): Boolean?
        fun isBreakoutRoomOpen(): Boolean?
        fun isWebinar(): Boolean
        fun isAttendee(): Boolean
        fun isInterviewMeeting(): Boolean
        fun isRehearsal(): Boolean
        fun getViewMode(): ViewModeControl.ViewMode?
        fun canSwitchViewMode(): Boolean
        fun isSpeakerMode(): Boolean
        fun switchViewMode()
        fun dispatchConfigurationChanged(newConfig: Configuration)
        fun removeBreakoutRoomListener(listener: IBreakoutRoomControl.BreakoutRoomListener)
        fun setTitleVisible(visible: Boolean)
        fun setRecordingVisible(visible: Boolean)
        fun setTimerVisible(visible: Boolean)
        fun setFullScreen(fullScreen: Boolean)
        fun setLandscape(landscape: Boolean)
        fun updateMeetingRole(role: ParticipantMeetingRole)
        fun removeExtraView(view: View?)
        fun addBreakoutRoomListener(listener: IBreakoutRoomControl.BreakoutRoomListener)
        fun hideGuide(guideType: GuideType?)
        fun changeViewMode(viewMode: ViewModeControl.ViewMode)
        fun setTopBarEnabled(enabled: Boolean)
        fun showConfirmDialog(confirmTask: Runnable)
        fun getControlView(type: ControlType?): View?
        fun addExtraView(view: View?)
        fun showGuide(guideType: GuideType?)
        fun setTitle(title: String?)
        fun setTopBarVisible(visible: Boolean)
        fun showMeetingInfoDialog(activity: Activity?)
        fun updateNetworkIcon(visible: Boolean, networkIconType: TopBarControl.NetworkIconType)
        fun hideTips(anchor: View, animate: Boolean)
        fun showTips(anchor: View, animate: Boolean)
        fun updateCameraState(muted: Boolean, animate: Boolean)
        fun showConfirmDialogWithCheck(confirmTask: Runnable, checked: Boolean)
        fun showMorePanel(activity: Activity?, animate: Boolean)
        fun updateViewMode(mode: ViewModeControl.ViewMode?, enabled: Boolean?)
        fun updateMicState(muted: Boolean, animate: Boolean)
        fun showMeetingInfoPopup(activity: Activity?, view: View?)
        fun showGuideTips(anchorView: View, guideType: VideoChatGuideConstants.GuideType, animate: Boolean)
        fun updateRelationTag(visible: Boolean, external: Boolean, relationTag: String)
        fun canSwitchToViewMode(mode: ViewModeControl.ViewMode, fromUser: Boolean, animate: Boolean, force: Boolean): Boolean
        fun showConfirmDialogWithOptions(confirmTask: Runnable, firstOption: Boolean, secondOption: Boolean, thirdOption: Boolean)
    }
}
