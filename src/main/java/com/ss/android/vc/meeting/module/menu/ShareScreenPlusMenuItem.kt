/*
 * Supplies the share-screen entry of the feed plus menu. It is shown only when the
 * screenshare_entry feature gate is on and VC authorization holds, both checked inline in
 * updateVisibility. A click is reported through MenuHitPoint, then the local share page opens with
 * the source tag vr_sharescreen.
 */
package com.ss.android.vc.meeting.module.menu

import android.app.Activity
import android.view.View
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.feed.export.PlusMenuItem
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.service.config.featuregate.FeatureGateHelper
import com.ss.android.vc.service.authkey.AuthKeyHelper
import com.ss.android.vc.service.impl.VideoChatService

class ShareScreenPlusMenuItem(private val activity: Activity) : PlusMenuItem {

    override fun getKey(): String {
        return "share_screen"
    }

    override fun updateVisibility(view: View) {
        // Both conditions are re-read on every updateVisibility call, so the result follows the
        // current gate and authorization state.
        if (FeatureGateHelper.isEnabled("byteview.callmeeting.android.screenshare_entry") &&
            AuthKeyHelper.isVcAuthorized()) {
            UIUtils.show(view)
        } else {
            UIUtils.hide(view)
        }
    }

    override fun getTitle(): String {
        return activity.getString(R.string.Lark_View_ShareScreenButton)
    }

    override fun getIconRes(): Int {
        return R.drawable.ud_icon_share_screen_outlined
    }

    override fun onClick() {
        MenuHitPoint.sendFeedPlusClick(MenuHitPoint.FeedPlusClickParam.SHARE_SCREEN)
        VideoChatService.getInstance().openLocalSharePage(activity, "vr_sharescreen")
    }
}
