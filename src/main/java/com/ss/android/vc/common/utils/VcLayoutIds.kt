/*
 * Gives each part of the meeting and webinar UI its layout resource ID through its own getter,
 * with separate getters for phone and pad, portrait and landscape, and meeting and webinar live
 * variants. Callers choose a layout by calling a method instead of naming the `R.layout` field
 * directly. Every getter just returns a constant and holds no state.
 */
package com.ss.android.vc.common.utils

import com.bytedance.covode.number.Covode
import com.ss.android.lark.kacrc.R

object VcLayoutIds {
    init {
        Covode.recordClassIndex(168502)
    }

    /**
     * The pad function-area button row has three variants: V2 here, webinar next, and a plain one
     * as the last getter.
     */
    fun getBottomBarFunctionAreaBtnsPadV2Layout() = R.layout.vc_bottom_bar_function_area_btns_pad_v2
    fun getBottomBarFunctionAreaBtnsPadWebinarLayout() = R.layout.vc_bottom_bar_function_area_btns_pad_webinar
    fun getWebinarLiveTopBarLayout() = R.layout.vc_webinar_live_top_bar_layout
    fun getWebinarLiveTopMicStatusLayout() = R.layout.vc_webinar_live_top_mic_status_layout
    fun getWebinarLiveConnectedGalleryLayout() = R.layout.vc_webinar_live_connected_gallery_layout
    fun getWebinarLiveConnectedGalleryItemLayout() = R.layout.vc_webinarl_live_connected_gallery_item_layout
    /**
     * The top bar comes in phone and pad versions; callers choose between them.
     */
    fun getMobileTopBarLayout() = R.layout.vc_mobile_top_bar_layout
    fun getPadTopBarLayout() = R.layout.vc_pad_top_bar_layout
    fun getShareContentBannerLayout() = R.layout.vc_share_content_banner_layout
    fun getMeetingPreviewActivityLayout() = R.layout.vc_activity_meeting_preview
    fun getMyAiSummaryMobileActivityLayout() = R.layout.vc_activity_myaisummary_mobile
    fun getMyAiSummaryPadActivityLayout() = R.layout.vc_activity_myaisummary_pad
    fun getMeetingPreviewLiveActivityLayout() = R.layout.vc_activity_meeting_preview_live
    fun getInMeetingUiSkeletonFragmentLayout() = R.layout.vc_fragment_in_meeting_ui_skeleton
    fun getWebinarLiveUiSkeletonFragmentLayout() = R.layout.vc_fragment_webinar_live_ui_skeleton
    fun getMeetingRingingFragmentLayout() = R.layout.fragment_meeting_ringing_2
    fun getMeetingFragmentLayout() = R.layout.vc_fragment_meeting_2
    fun getMobileImGeneralViewLayout() = R.layout.vc_view_mobile_im_general
    fun getReceiveReactionFloatStyleLayout() = R.layout.vc_receive_reaction_float_style
    fun getReceiveReactionWebinarLiveLayout() = R.layout.vc_receive_reaction_webinar_live
    fun getWebinarLiveReactionAudienceNumLayout() = R.layout.vc_webinar_live_reaction_audience_num
    fun getReactionPanelDownToTopLayout() = R.layout.vc_layout_reaction_panel_down_to_top
    fun getPadFixReactionPanelLayout() = R.layout.vc_layout_pad_fix_reaction_panel
    fun getBottomBarLayout() = R.layout.vc_bottom_bar_layout
    fun getWebinarLiveBottomBarLayout() = R.layout.vc_webinar_live_bottom_bar_layout
    /**
     * The expanded more panel has separate portrait and landscape layouts, so the caller picks one
     * by orientation.
     */
    fun getMorePanelExpandPortraitLayout() = R.layout.vc_more_panel_expand_layout_for_portrait
    fun getMorePanelExpandLandscapeLayout() = R.layout.vc_more_panel_expand_layout_for_landscape
    fun getPadBottomBarLayout() = R.layout.vc_pad_bottom_bar_layout
    /**
     * The immersed bar comes in phone and pad versions.
     */
    fun getImmersedBarLayout() = R.layout.vc_widget_immersed_bar
    fun getPadImmersedBarLayout() = R.layout.vc_widget_immersed_bar_pad
    fun getFollowContentViewControlLayout() = R.layout.follow_content_viewcontrol_layout
    fun getGalleryViewGroupLayout() = R.layout.vc_layout_gallery_viewgroup
    fun getShareContentLayout() = R.layout.vc_layout_share_content
    fun getTopTipsLayout() = R.layout.vc_top_tips_layout
    fun getBottomBarFunctionAreaBtnsPadLayout() = R.layout.vc_bottom_bar_function_area_btns_pad
}
