/*
 * Runs on the next animation frame and schedules ScrollToItemDelayedRunnable on the same view 500
 * ms later, so the offset is read half a second after that frame.
 */
package com.ss.android.lark.chatsetting.impl.common_view.page

import android.view.View
import com.ss.android.lark.biz.im.api.chat.setting.SettingBasePiece

internal class ScrollToItemRunnable(private val view: View, private val activity: ChatSettingCommonActivity, private val piece: SettingBasePiece<*>) : Runnable {
    override fun run() {
        view.postDelayed(ScrollToItemDelayedRunnable(view, activity, piece), 500)
    }
}
