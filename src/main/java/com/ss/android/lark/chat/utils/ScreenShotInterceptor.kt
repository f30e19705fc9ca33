package com.ss.android.lark.chat.utils

import android.app.Activity
import android.view.WindowManager
import com.ss.android.lark.chat.entity.chat.Chat

/** Keeps a secret chat's page out of screenshots; other chats' pages (and a page with no chat yet) may be captured. */
class ScreenShotInterceptor(private val activity: Activity, private val chat: Chat?) {
    fun intercept() {
        if (chat?.isSecret == true) {
            activity.window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
