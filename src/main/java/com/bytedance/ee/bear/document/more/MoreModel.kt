package com.bytedance.ee.bear.document.more

import com.bytedance.ee.util.io.NonProguard

/** What the page's "more" panel knows of the document. */
class MoreModel {
    /** The base's advanced permissions: whether they are on, and the tables and blocks they cover. */
    class Bitable : NonProguard {
        var isPro: Boolean = false
        var tables: List<String>? = null
        var blocks: List<String>? = null
    }
}
