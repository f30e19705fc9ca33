package com.ss.android.lark.feed.export

import android.app.Activity

/** A module's entries of the feed's menu, made for the feed's activity. */
interface FeedEntryProvider {
    fun createEntries(activity: Activity): List<FeedEntry>
}
