/*
 * Starts the swipe-setting screen, or its detail screen with the chosen setting type in the
 * key_setting_type extra; FeedSwipeSettingActivity passes type 0 or 1.
 */
package com.ss.android.lark.feed.app.setting.swipe

import android.content.Context
import android.content.Intent

object FeedSwipeSettingNavigator {
    fun start(context: Context) {
        val intent = Intent(context, FeedSwipeSettingActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * 进入设置详情页
     */
    fun startDetail(context: Context, settingType: Int) {
        val intent = Intent(context, FeedSwipeSettingDetailActivity::class.java).apply {
            putExtra("key_setting_type", settingType)
        }
        context.startActivity(intent)
    }
}
