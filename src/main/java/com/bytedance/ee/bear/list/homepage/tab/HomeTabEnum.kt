package com.bytedance.ee.bear.list.homepage.tab

/** The tabs of a docs home page. */
enum class HomeTabEnum(val id: String) {
    RECENT("recent")
}
