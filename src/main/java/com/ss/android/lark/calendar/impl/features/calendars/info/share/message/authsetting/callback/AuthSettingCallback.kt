package com.ss.android.lark.calendar.impl.features.calendars.info.share.message.authsetting.callback

/** The share screen as its pages see it: they may tint its status bar. */
interface AuthSettingCallback {
    fun changeStatusBarColor(colorRes: Int)
}
