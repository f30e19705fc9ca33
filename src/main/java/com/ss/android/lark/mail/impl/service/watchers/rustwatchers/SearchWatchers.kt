package com.ss.android.lark.mail.impl.service.watchers.rustwatchers

import com.bytedance.lark.pb.email.client.v1.MixedSearchState
import com.ss.android.lark.mail.impl.core.Watchers
import com.ss.android.lark.mail.impl.entity.MailLabelEntity

/** Hears threads change: the ids of the threads the client core has now. */
interface ThreadListWatcher : Watchers.WatcherCallback {
    fun onThreadListUpdate(threadIds: List<String>)
}

/** Hears a label added (add) or taken away. */
interface LabelChangeWatcher : Watchers.WatcherCallback {
    fun onLabelPropertyChange(labelEntity: MailLabelEntity, add: Boolean)
}

/** Hears how a search on the mail server goes. */
interface MixedSearchWatcher : Watchers.WatcherCallback {
    fun onMixedSearchPush(state: MixedSearchState?, searchId: String?, accountId: Long?, searchTaskId: Long?)
}
