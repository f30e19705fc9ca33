package com.bytedance.ee.bear.bitable.infoarch.nativeview.common

/**
 * What a drag over a tree list asks of the list: the rows' levels, depths and parents, and the
 * range of levels a row dropped after a position may take.
 */
interface TreeNodeCallback {
    val maxLevel: Int

    fun onItemClick(position: Int)

    fun getParentPosition(position: Int): Int

    fun getLevelRange(position: Int, selectedItemLevel: Int): Pair<Int, Int>

    /** True when the node's children are hidden. */
    fun isExpanded(id: String): Boolean

    fun getItemLevel(position: Int): Int

    fun getItemDepth(position: Int): Int
}
