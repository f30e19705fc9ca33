/*
 * Answers the top bar view's questions about the meeting and passes its actions on to the right
 * collaborator. Meeting-wide state and navigation go to the nullable router. Drawing changes go to
 * the nullable viewControl. Breakout room, guide and meeting-info logic go to control, which is
 * called without a null check. Meeting data such as ID, topic, code and participants comes from
 * meetingService. When router or viewControl is absent, actions do nothing, and queries fall back
 * to false, 0, an empty string or null. No meeting state is cached here, so each query reads fresh
 * values from its source.
 */
package com.ss.android.vc.meeting.module.topbar

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup

import com.bytedance.covode.number.Covode
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.VideoChat
import com.ss.android.vc.entity.whiteboard.WhiteboardInfo
import com.ss.android.vc.lark.guidetips.VideoChatGuideConstants
import com.ss.android.vc.meeting.framework.meeting.Meeting
import com.ss.android.vc.meeting.model.MeetingData
import com.ss.android.vc.meeting.model.guide.GuideType
import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo
import com.ss.android.vc.meeting.module.ai.AiEntryConfig
import com.ss.android.vc.meeting.module.breakoutroom.IBreakoutRoomControl
import com.ss.android.vc.meeting.module.component.ComponentPresenter
import com.ss.android.vc.meeting.module.viewmode.ViewModeControl
import com.ss.android.vc.module.inmeeting.controlpanel.base.ControlType
import com.ss.android.vc.module.inmeeting.controlpanel.repo.PanelRepo
import com.ss.android.vc.mvpBase.ViewEvent
import com.ss.android.vc.service.settings.featuregate.FeatureGateHelper

/**
 * Takes control as non-null, but viewControl and router may be null; every method that uses those
 * two goes through a safe call.
 */
class TopBarPresenter(
    private val rootView: ViewGroup,
    topBarControl: TopBarControl,
    topBarViewControl: TopBarViewControl?,
    topBarRouter: TopBarRouter?
) : ComponentPresenter<TopBarControl, TopBarViewControl, TopBarRouter>(topBarControl, topBarViewControl, topBarRouter),
    TopBarContract.Presenter, TopBarDelegate.Listener {

    companion object {
        /**
         * Runs once, when the companion object is first initialized, and records this class's
         * index.
         */
        init {
            Covode.recordClassIndex(178407)
        }
    }

    /**
     * Most Boolean queries follow this pattern: the router's answer, or false when no router is
     * attached.
     */
    override fun isInBreakoutRoom(): Boolean {
        return router?.isInBreakoutRoom()?:false
    }

    override fun isSharing(): Boolean {
        return router?.isSharing()?:false
    }

    override fun isWhiteboardSharing(): Boolean {
        return router?.isWhiteboardSharing()?:false
    }

    override fun isScreenSharing(): Boolean {
        return  router?.isScreenSharing()?:false
    }

    override fun isMagicSharing(): Boolean {
        return  router?.isMagicSharing()?:false
    }

    override fun isRecording(): Boolean {
        return router?.isRecording()?:false
    }

    override fun isTranscribing(): Boolean {
        return router?.isTranscribing()?:false
    }

    override fun showParticipants() {
        router?.showParticipants()
    }

    /**
     * The elvis also turns a null answer from the router into false, so this never returns null
     * despite its nullable type; isSubtitleOn behaves the same way.
     */
    override fun isInterpretationOn(): Boolean? {
        return router?.isInterpretationOn()?:false
    }

    override fun showInterpretation() {
        router?.showInterpretation()
    }

    override fun getSharingUser(): ByteviewUser? {
        return router?.getSharingUser()
    }

    override fun isSelfSharing(): Boolean {
        return router?.isSelfSharing()?:false
    }

    override fun canAnnotate(): Boolean {
        return router?.canAnnotate()?:false
    }

    override fun getWhiteboardInfo(): WhiteboardInfo? {
        return router?.getWhiteboardInfo()
    }

    override fun isWhiteboardOwner(): Boolean {
        return router?.isWhiteboardOwner()?:false
    }

    override fun isFullScreen(): Boolean {
        return router?.isFullScreen()?:false
    }

    override fun isLandscape(): Boolean {
        return router?.isLandscape()?:false
    }

    override fun stopSharing() {
        router?.stopSharing()
    }

    override fun isSubtitleOn(): Boolean? {
        return router?.isSubtitleOn()?:false
    }

    override fun isPad(): Boolean {
        return router?.isPad()?:false
    }

    override fun isPictureInPicture(): Boolean {
        return router?.isPictureInPicture()?:false
    }

    override fun isFloatingWindowShowing(): Boolean {
        return router?.isFloatingWindowShowing()?:false
    }

    override fun switchCamera() {
        router?.switchCamera()
    }

    override fun toggleSpeaker() {
        router?.toggleSpeaker()
    }

    override fun showMeetingInfo() {
        router?.showMeetingInfo()
    }

    /**
     * Counts the entries in the current participant list; if the service, data or list is missing,
     * the result is 0, never null.
     */
    override fun getParticipantCount(): Int? {
        return meetingService?.getCurrentParticipantData()?.getParticipants()?.size?:0
    }

    override fun showTopBar() {
        viewControl?.showTopBar()
    }

    override fun openChat() {
        router?.openChat()
    }

    override fun openSettings() {
        router?.openSettings()
    }

    override fun getMeetingId(): String? {
        return meetingService?.getMeetingId()
    }

    override fun getVideoChat(): VideoChat? {
        return meetingService?.getVideoChat()
    }

    /**
     * Falls back to an empty string, so callers always get a non-null title even before the topic
     * is known.
     */
    override fun getMeetingTitle(): String {
        return meetingService?.getMeetingTopic()?:""
    }

    override fun getVideoChatType(): VideoChat.Type? {
        return meetingService?.getVideoChatType()
    }

    override fun getMeetingSetting(): Meeting? {
        return meetingService?.getMeeting()
    }

    override fun getMeetingData(): MeetingData? {
        return meetingService?.getMeetingData()
    }

    override fun getPanelRepo(): PanelRepo? {
        return router?.getPanelRepo()
    }

    override fun getRealTime(): Boolean {
        return meetingService?.getRealTime()?:false
    }

    /**
     * True only when the AI state is present and enabled, both AI menu feature gates are off, and
     * AiEntryConfig.isHidden() equals false. For example, AI enabled with the "my_ai_in_more" gate
     * on gives false. A null AI state counts as disabled through the elvis.
     */
    override fun getRealTimeInterpretVisible(): Boolean {
        return  if (meetingService.getMyAiState()?.isEnabled()?:false && !FeatureGateHelper.isEnabled("byteview.meeting.my_ai_in_more") && !FeatureGateHelper.isEnabled(
                "byteview.meetings.ai_as_menu") &&  AiEntryConfig.isHidden() == false) true else false
    }

    override fun getRealMeetingMode(): Boolean {
        return  meetingService.getRealMeetingMode()
    }

    override fun getMeetingCode(): String? {
        return meetingService?.getMeetingCode()
    }

    override fun getInviteCollaborators(): Boolean {
        return router?.getInviteCollaborators()?:false
    }

    override fun getMeetingHelpDeskAvailable(): Boolean {
        return router?.getMeetingHelpDeskAvailable()?:false
    }

    /**
     * Reads a separate total from the meeting model's participant data rather than counting the
     * current participant list as getParticipantCount does; 0 when any link is missing.
     */
    override fun getTotalParticipantCount(): Int {
        return meetingService?.getMeetingModel()?.getParticipantData()?.getTotalCount()?:0
    }

    /**
     * Breakout room and guide calls go straight to control, which is declared non-null, so unlike
     * router calls they are never skipped.
     */
    override fun onBreakoutRoomInfoClick() {
        control.onBreakoutRoomInfoClick()
    }

    /**
     * Both great-start checks read the same great-start info from meetingService and return false
     * when it is absent.
     */
    override fun getGreatStartNeedShow(): Boolean {
        return meetingService?.getGreatStartInfo()?.shouldShowGreatStart()?:false
    }

    override fun getShowBreakoutRoomFinishInfoLBird(): Boolean {
        return meetingService?.getGreatStartInfo()?.shouldShowBreakoutRoomFinishInfo()?:false
    }

    override fun getBreakoutRoomInfoTip(): String? {
        return control.getBreakoutRoomInfoTip()
    }

    override fun getGuideType(): GuideType? {
        return control.getGuideType()
    }

    /**
     * An inset of 0 when no router is attached, so layout computed from it assumes no top offset.
     */
    override fun getTopInset(): Int {
        return router?.getTopInset()?:0
    }

    override fun onGreatStartClick() {
        control.onGreatStartClick()
    }

    override fun showBreakoutRoomFinishInfo() {
        control.showBreakoutRoomFinishInfo()
    }

    override fun showGreatStartViewLBird() {
        control.showGreatStartViewLBird()
    }

    override fun breakoutRoomInfoClick() {
        control.breakoutRoomInfoClick()
    }

    override fun hideGreatStartViewLBird() {
        control.hideGreatStartViewLBird()
    }

    override fun openMoreMenu() {
        router?.openMoreMenu()
    }

    override fun hideTopBar() {
        viewControl?.hideTopBar()
    }

    override fun refreshTopBar() {
        viewControl?.refreshTopBar()
    }

    override fun updateTitle() {
        viewControl?.updateTitle()
    }

    override fun showNetworkTips() {
        viewControl?.showNetworkTips()
    }

    override fun hideNetworkTips() {
        viewControl?.hideNetworkTips()
    }

    override fun openShare() {
        router?.openShare()
    }

    /**
     * Fixed tag string, likely used to identify this presenter.
     */
    override fun getTAG(): String {
        return "TopBarPresenter"
    }

    override fun updateRecordingState() {
        viewControl?.updateRecordingState()
    }

    override fun updateTimer() {
        viewControl?.updateTimer()
    }

    override fun getMoreButton(): View? {
        return viewControl?.getMoreButton()
    }

    /**
     * Unlike the other Boolean? queries, this one returns false only when the router is missing; a
     * present router's answer is forced to non-null.
     */
    override fun isCountdownOn(): Boolean? {
        // The router's value is unboxed as is, so a null result fails here.
        return router?.let { it.isCountdownOn()!! }?:false
    }

    /**
     * No fallback here: callers must handle null, both when there is no router and when the router
     * itself returns null.
     */
    override fun isMicMuted(): Boolean? {
        return router?.isMicMuted()
    }

    override fun toggleMic() {
        router?.toggleMic()
    }

    override fun toggleVideo() {
        router?.toggleVideo()
    }

    override fun showLeaveDialog() {
        router?.showLeaveDialog()
    }

    override fun getBreakoutRoomInfo(): VCBreakoutRoomInfo? {
        return router?.getBreakoutRoomInfo()
    }

    /**
     * Can return null, while isBreakoutRoomOpen below falls back to false; callers should not
     * treat the two alike.
     */
    override fun isBreakoutRoomHost(): Boolean? {
        return router?.isBreakoutRoomHost()
    }

    override fun isBreakoutRoomOpen(): Boolean? {
        return router?.isBreakoutRoomOpen()?:false
    }

    override fun isWebinar(): Boolean {
        return router?.isWebinar()?:false
    }

    override fun isAttendee(): Boolean {
        return router?.isAttendee()?:false
    }

    override fun isInterviewMeeting(): Boolean {
        return router?.isInterviewMeeting()?:false
    }

    override fun isRehearsal(): Boolean {
        return router?.isRehearsal()?:false
    }

    override fun getViewMode(): ViewModeControl.ViewMode? {
        return router?.getViewMode()
    }

    override fun canSwitchViewMode(): Boolean {
        return router?.canSwitchViewMode()?:false
    }

    override fun isSpeakerMode(): Boolean {
        return router?.isSpeakerMode()?:false
    }

    override fun switchViewMode() {
        router?.switchViewMode()
    }

    /**
     * Configuration changes reach only the view side; the router is not notified from here.
     */
    override fun dispatchConfigurationChanged(newConfig: Configuration) {
        viewControl?.onConfigurationChanged(newConfig)
    }

    /**
     * Listener registration passes through the router. With no router, add and remove both do
     * nothing, so a listener is registered only while a router exists.
     */
    override fun removeBreakoutRoomListener(listener: IBreakoutRoomControl.BreakoutRoomListener) {
        router?.removeBreakoutRoomListener(listener)
    }

    override fun setTitleVisible(visible: Boolean) {
        viewControl?.setTitleVisible(visible)
    }

    override fun setRecordingVisible(visible: Boolean) {
        viewControl?.setRecordingVisible(visible)
    }

    override fun setTimerVisible(visible: Boolean) {
        viewControl?.setTimerVisible(visible)
    }

    /**
     * Full-screen and landscape flags are set on the router, which also answers isFullScreen and
     * isLandscape, so reads reflect what is written here.
     */
    override fun setFullScreen(fullScreen: Boolean) {
        router?.setFullScreen(fullScreen)
    }

    override fun setLandscape(landscape: Boolean) {
        router?.setLandscape(landscape)
    }

    override fun updateMeetingRole(role: ParticipantMeetingRole) {
        viewControl?.updateMeetingRole(role)
    }

    override fun removeExtraView(view: View?) {
        viewControl?.removeExtraView(view)
    }

    override fun addBreakoutRoomListener(listener: IBreakoutRoomControl.BreakoutRoomListener) {
        router?.addBreakoutRoomListener(listener)
    }

    override fun hideGuide(guideType: GuideType?) {
        viewControl?.hideGuide(guideType)
    }

    override fun changeViewMode(viewMode: ViewModeControl.ViewMode) {
        router?.changeViewMode(viewMode)
    }

    override fun setTopBarEnabled(enabled: Boolean) {
        viewControl?.setTopBarEnabled(enabled)
    }

    /**
     * Confirm dialogs are built by viewControl. Without it, no dialog appears and confirmTask is
     * handed to nothing here.
     */
    override fun showConfirmDialog(confirmTask: Runnable) {
        viewControl?.showConfirmDialog(confirmTask)
    }

    override fun getControlView(type: ControlType?): View? {
        return viewControl?.getControlView(type)
    }

    override fun addExtraView(view: View?) {
        viewControl?.addExtraView(view)
    }

    override fun showGuide(guideType: GuideType?) {
        viewControl?.showGuide(guideType)
    }

    override fun setTitle(title: String?) {
        viewControl?.setTitle(title)
    }

    override fun setTopBarVisible(visible: Boolean) {
        viewControl?.setTopBarVisible(visible)
    }

    /**
     * Meeting info dialog and popup go to control and not to the router, so they are requested
     * even when no router is attached.
     */
    override fun showMeetingInfoDialog(activity: Activity?) {
        control.showMeetingInfoDialog(activity)
    }

    /**
     * The network icon is updated in two places, the view first and then the router, so both top
     * bar and router-side UI show the same visibility and type.
     */
    override fun updateNetworkIcon(visible: Boolean, networkIconType: TopBarControl.NetworkIconType) {
        viewControl?.updateNetworkIcon(visible, networkIconType)
        router?.updateNetworkIcon(visible, networkIconType)
    }

    /**
     * Tip show/hide calls take the anchor view and go to the router; with no router, nothing is
     * shown or hidden.
     */
    override fun hideTips(anchor: View, animate: Boolean) {
        router?.hideTips(anchor, animate)
    }

    override fun showTips(anchor: View, animate: Boolean) {
        router?.showTips(anchor, animate)
    }

    override fun updateCameraState(muted: Boolean, animate: Boolean) {
        router?.updateCameraState(muted, animate)
    }

    override fun showConfirmDialogWithCheck(confirmTask: Runnable, checked: Boolean) {
        viewControl?.showConfirmDialogWithCheck(confirmTask, checked)
    }

    override fun showMorePanel(activity: Activity?, animate: Boolean) {
        router?.showMorePanel(activity, animate)
    }

    /**
     * Both arguments are nullable and passed through unchanged; interpreting null mode or enabled
     * is left to viewControl.
     */
    override fun updateViewMode(mode: ViewModeControl.ViewMode?, enabled: Boolean?) {
        viewControl?.updateViewMode(mode, enabled)
    }

    override fun updateMicState(muted: Boolean, animate: Boolean) {
        router?.updateMicState(muted, animate)
    }

    override fun showMeetingInfoPopup(activity: Activity?, view: View?) {
        control.showMeetingInfoPopup(activity, view)
    }

    override fun showGuideTips(anchorView: View, guideType: VideoChatGuideConstants.GuideType, animate: Boolean) {
        router?.showGuideTips(anchorView, guideType, animate)
    }

    override fun updateRelationTag(visible: Boolean, external: Boolean, relationTag: String) {
        viewControl?.updateRelationTag(visible, external, relationTag)
    }

    /**
     * Returns false when no router is attached, so a view mode switch is refused by default;
     * fromUser, animate and force are passed through unchanged.
     */
    override fun canSwitchToViewMode(
        mode: ViewModeControl.ViewMode,
        fromUser: Boolean,
        animate: Boolean,
        force: Boolean
    ): Boolean {
        return router?.canSwitchToViewMode(mode, fromUser, animate, force)?:false
    }

    /**
     * The three option flags are passed in order to viewControl; their meaning is decided there.
     */
    override fun showConfirmDialogWithOptions(
        confirmTask: Runnable,
        firstOption: Boolean,
        secondOption: Boolean,
        thirdOption: Boolean
    ) {
        viewControl?.showConfirmDialogWithOptions(confirmTask, firstOption, secondOption, thirdOption)
    }

    override fun dispatchViewEvent(ev: ViewEvent) {
        // View events are not handled by the top bar.
    }

}
