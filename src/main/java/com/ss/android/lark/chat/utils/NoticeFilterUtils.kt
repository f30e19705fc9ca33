package com.ss.android.lark.chat.utils

import com.ss.android.lark.notification.export.entity.Notice

object NoticeFilterUtils {
    /** A notice of the thread the page shows is not pushed; any other notice is. */
    @JvmStatic
    fun shouldNotify(notice: Notice, threadId: String): Boolean = notice.threadId != threadId
}
