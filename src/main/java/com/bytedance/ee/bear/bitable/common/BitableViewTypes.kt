package com.bytedance.ee.bear.bitable.common

/** The base's view types as the page names them. */
object BitableViewTypes {
    const val GRID = "grid"
    const val GANTT = "gantt"

    /** Views drawn as a table (grid, gantt) sit right under the catalog bar, which then has a divider. */
    @JvmStatic
    fun hasDivider(viewType: String?): Boolean = viewType == GRID || viewType == GANTT
}
