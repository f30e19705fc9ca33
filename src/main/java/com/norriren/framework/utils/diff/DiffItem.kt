package com.norriren.framework.utils.diff

/** An item of a mixed list that is diffed against a newer one. */
interface DiffItem {
    fun isItemSame(other: DiffItem?): Boolean

    fun isContentSame(other: DiffItem?): Boolean
}
