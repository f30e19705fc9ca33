package com.bytedance.ee.bear.wikiv2.analytics

import com.bytedance.ee.log.Logger

/** The wiki's analytics events. */
object WikiAnalytics {
    @JvmStatic
    fun onTrashPageCreated(spaceId: String?) {
        Logger.i("WikiAnalytics", "wiki_trash_view space_id=$spaceId")
    }
}
