package com.ss.android.lark.mail.impl.message.preload

import android.view.ViewGroup

/** The view a message list page is opened over, to lay out ahead. */
interface ViewProvider {
    fun getContainer(): ViewGroup?
}
