package com.ss.android.lark.mail.impl.service.watchers.rustwatchers

import com.ss.android.lark.mail.contact.entity.MailContactMeta
import com.ss.android.lark.mail.impl.core.Watchers

/** Hears the user's contact books change: one meta per mail account that has a book. */
abstract class MetaChangedWatcher : Watchers.WatcherCallback {
    abstract fun onMetaChanged(list: MutableList<MailContactMeta>)
}
