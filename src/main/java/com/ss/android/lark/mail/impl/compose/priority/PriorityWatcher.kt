/*
 * Callback through which the priority screen reports the task id and chosen priority when it is
 * destroyed, looked up through Watchers.
 */
package com.ss.android.lark.mail.impl.compose.priority

import com.bytedance.covode.number.Covode
import com.bytedance.lark.pb.email.client.v1.PriorityType
import com.ss.android.lark.mail.impl.core.Watchers

interface PriorityWatcher : Watchers.WatcherCallback {
    fun onPriorityChanged(taskId: String?, priority: PriorityType)

    companion object {
        init {
            Covode.recordClassIndex(115845)
        }
    }
}
