package com.bytedance.ee.bear.more.moreprotocol

/** The items of a docs entry's "more" panel that every kind of entry has, by the id a page lists them with. */
enum class CommonMoreItemId(val id: String) {
    COPY_LINK("copyLink"),
    MAKE_COPY("makeCopy"),
    DELETE("delete")
}
