package com.bytedance.ee.bear.bitable.uikit.drag

/**
 * Where a dragged row would land: after the row at toPosition, on level moveToLevel. keepExpanded
 * is true when the rows between are moved along (the node is inside the shown range).
 */
class DropInfo(
    val fromPosition: Int,
    val toPosition: Int,
    val moveToLevel: Int,
    val keepExpanded: Boolean,
    val isValid: Boolean
)

/**
 * A drag in progress: its drop and the row (position, -1 for the root) that would become the
 * parent; isParentSelected is true when that parent may take the row.
 */
class DragIntent(val dropInfo: DropInfo, val position: Int) {
    val isParentSelected: Boolean
        get() = dropInfo.isValid
}
