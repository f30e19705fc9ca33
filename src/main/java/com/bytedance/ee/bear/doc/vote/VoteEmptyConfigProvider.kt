package com.bytedance.ee.bear.doc.vote

import android.content.Context
import com.bytedance.ee.bear.facade.common.empty.EmptyConfig
import com.bytedance.ee.bear.facade.common.empty.EmptyStateProvider

/** The empty states of a poll option's voter list, in the signed-in user's texts. */
class VoteEmptyConfigProvider(private val context: Context, private val userId: String?) {
    val emptyConfigCreator: () -> EmptyConfig = { EmptyConfig(EmptyStateProvider(context).emptyState()) }
}
