package com.ss.android.lark.feed.export

import android.app.Activity

/** A module's items of the feed's "+" menu (registered in the service map). */
interface IFeedPlusMenuProvider {
    fun createMenuItems(activity: Activity): List<PlusMenuItem>
}
