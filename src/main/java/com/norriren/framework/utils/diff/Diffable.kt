package com.norriren.framework.utils.diff

/** An item of a list that is diffed against a newer list of the same type. */
interface Diffable<T> {
    /** The same item (the same identity), whatever its content. */
    fun isItemSame(diffable: T?): Boolean

    /** The same item with nothing to redraw. */
    fun isContentSame(diffable: T?): Boolean
}
