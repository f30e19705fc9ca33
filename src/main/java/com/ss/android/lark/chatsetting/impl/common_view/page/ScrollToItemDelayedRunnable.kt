/*
 * Computes a scroll offset for a setting item and stores it under scroll_to_y in the activity's
 * root data store. It then fires the item's click listener, if the item has one.
 */
package com.ss.android.lark.chatsetting.impl.common_view.page

import android.view.View
import com.norriren.framework.utils.DeviceUtils
import com.ss.android.lark.biz.im.api.chat.setting.SettingBasePiece

internal class ScrollToItemDelayedRunnable(private val view: View, private val activity: ChatSettingCommonActivity, private val piece: SettingBasePiece<*>) : Runnable {
    override fun run() {
        // Example: top 1200, screen width 1080 and height 100 give 1200 - (540 + 50) = 610.
        val y = view.top - (DeviceUtils.getScreenWidth(view.context) / 2 + view.height / 2)
        activity.pieceGroup.getDataStore().putByKey("scroll_to_y", y)
        piece.getClickListener()?.onClick(view)
    }
}
