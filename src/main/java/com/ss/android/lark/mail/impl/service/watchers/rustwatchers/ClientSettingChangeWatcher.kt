package com.ss.android.lark.mail.impl.service.watchers.rustwatchers

import com.ss.android.lark.mail.impl.core.Watchers
import com.ss.android.lark.mail.impl.entity.MailClientSettingInfo

/** Hears the user's mail accounts change (isFull: the info holds all of them). */
fun interface ClientSettingChangeWatcher : Watchers.WatcherCallback {
    fun onMailClientSettingChange(info: MailClientSettingInfo, isFull: Boolean)
}
