package com.bytedance.ee.bear.wikiv2.selector

/** Where a folder opened in a selector was reached from. */
enum class FolderSource(val source: String) {
    MY_SPACE("my_space"),
    SHARED_SPACE("shared_space"),
    RECENT("recent")
}
