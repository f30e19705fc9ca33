package com.ss.android.lark.feed.export

import android.view.View

/** An item of the feed's "+" menu. */
interface PlusMenuItem {
    /** Stable, distinct among the items. */
    fun getKey(): String
    fun getTitle(): String
    fun getIconRes(): Int
    /** Shows or hides the item's view as the item is offered or not. */
    fun updateVisibility(view: View)
    fun onClick()
}
