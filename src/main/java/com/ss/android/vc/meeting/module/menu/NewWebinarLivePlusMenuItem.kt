/*
 * Supplies the webinar go-live entry of the feed plus menu, visible only when a feature gate is on
 * and the device is not restricted. A click reports the event and logs the current camera and
 * microphone permission state. It then launches BeforePrePermissionActivity with a callback, and
 * the webinar creation page opens only after that callback reports the permissions granted.
 */
package com.ss.android.vc.meeting.module.menu

import android.Manifest
import android.app.Activity
import android.view.View
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.feed.export.PlusMenuItem
import com.ss.android.lark.kacrc.R
import com.ss.android.vc.common.log.VcLogger
import com.ss.android.vc.common.permission.BeforePrePermissionActivity
import com.ss.android.vc.common.permission.EasyPermissions
import com.ss.android.vc.common.utils.ActivityChecker
import com.ss.android.vc.common.utils.DeviceStateUtils
import com.ss.android.vc.common.utils.DeviceUtils2
import com.ss.android.vc.common.permission.PermissionCallback
import com.ss.android.vc.service.config.featuregate.FeatureGateHelper
import com.ss.android.vc.service.impl.VideoChatService

class NewWebinarLivePlusMenuItem(private val activity: Activity) : PlusMenuItem {

    companion object {}

    override fun getKey(): String {
        return "new_webinar_live"
    }

    override fun updateVisibility(view: View) {
        if (isWebinarEnabled()) {
            UIUtils.show(view)
        } else {
            UIUtils.hide(view)
        }
    }

    override fun getTitle(): String {
        // The title comes from ActivityChecker rather than from the held activity, unlike the
        // other plus menu entries.
        return ActivityChecker.getString(R.string.View_MV_GoLive_Button)
    }

    override fun getIconRes(): Int {
        return R.drawable.ud_icon_webinar_outlined
    }

    override fun onClick() {
        MenuHitPoint.sendFeedPlusClick(MenuHitPoint.FeedPlusClickParam.MEW_WEBINAR_LIVE)

        // The string only feeds the log line below and does not change the flow; for camera and
        // microphone it records both whether the permission is held and whether it is marked
        // denied.
        var sb = StringBuilder()
        sb.append("cam permission = ")
                .append(DeviceStateUtils.hasCameraPermission(activity))
                .append(" mic permission = ")
                .append(DeviceStateUtils.hasMicPermission(activity))
                .append(" camDeny = ")
                .append(EasyPermissions.isPermissionDenied(activity, "android.permission.CAMERA"))
                .append(" micDeny = ")
                .append(EasyPermissions.isPermissionDenied(activity, Manifest.permission.RECORD_AUDIO))
        VcLogger.info("NewWebinarLivePlusMenuItem", "[onClick]", sb.toString())

        // A false result ends the click silently: nothing is shown and the page is not opened.
        BeforePrePermissionActivity.launch(activity, object : PermissionCallback {
            override fun permissionGranted(granted: Boolean) {
                if (granted) {
                    startWebinarLive()
                }
            }
        })
    }

    private fun isWebinarEnabled(): Boolean {
        return FeatureGateHelper.isEnabled("byteview.meeting.live_webinar") &&
               !DeviceUtils2.isRestrictedDevice()
    }

    /**
     * Called from the permission callback; calling it directly would open the page without going
     * through the permission step.
     */
    fun startWebinarLive() {
        VideoChatService.getInstance().openCreateWebinarLivePage(activity, "plus_new_webinar_live")
    }
}
