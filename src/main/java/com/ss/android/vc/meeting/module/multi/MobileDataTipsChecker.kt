/*
 * Shows the cellular-data toast at most once per stretch of mobile connectivity, keeping state
 * between runs in the KEY_MOBILE_DATA_TIPS flag of LocalSettingsStore. A connected mobile check
 * with the flag false shows the toast and sets the flag. Later mobile checks stay quiet, and a
 * connected non-mobile check clears the flag so that mobile warns again.
 */
package com.ss.android.vc.meeting.module.multi

import com.ss.android.lark.kacrc.R
import com.ss.android.vc.common.storage.LocalSettingsStore
import com.ss.android.vc.common.network.NetworkMonitor
import com.ss.android.vc.common.utils.CellularUtils
import com.ss.android.vc.common.utils.ToastUtils

class MobileDataTipsChecker(private val activity: ByteRTCMeetingActivity) : Runnable {

    override fun run() {
        if (activity.isDestroyed) {
            return
        }
        // While disconnected, the flag is left unchanged.
        if (NetworkMonitor.getInstance().isConnected()) {
            val tipsShown = LocalSettingsStore.getInstance().getBoolean("KEY_MOBILE_DATA_TIPS", false)

            if (CellularUtils.isMobileNetwork()) {
                //连续两次都是移动网，不提示
                if (!tipsShown) {
                    LocalSettingsStore.getInstance().putBoolean("KEY_MOBILE_DATA_TIPS", true)
                    ToastUtils.showToast(R.string.View_G_UsingCellularData)
                }
            } else {
                LocalSettingsStore.getInstance().putBoolean("KEY_MOBILE_DATA_TIPS", false)
            }
        }
    }
}
