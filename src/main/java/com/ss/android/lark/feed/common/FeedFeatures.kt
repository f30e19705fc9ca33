package com.ss.android.lark.feed.common

import com.ss.android.lark.featuregating.FeatureGatingModule

/** The feed's feature gates. */
object FeedFeatures {
    /** Chats can be marked unread, and a swipe can mark or clear it. */
    @JvmStatic
    fun isMarkUnreadEnabled(): Boolean = FeatureGatingModule.getFeatureGatingService().isEnable("lark.feed.mark_unread")
}
