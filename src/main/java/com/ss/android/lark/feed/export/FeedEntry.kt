package com.ss.android.lark.feed.export

/** An entry of the feed's menu: its title and icon, and what a tap does. */
interface FeedEntry {
    fun getTitle(): String
    fun getIconRes(): Int
    fun onClick()
}
