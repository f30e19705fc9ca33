package com.bytedance.ee.bear.list.homepage.tab

/** The tabs a docs home page shows, in order. */
interface TabProvider {
    fun getTabs(): MutableList<TabItem>
}
