package com.bytedance.ee.bear.bitable.uikit.tree

/**
 * A shown row of a tree: the node's id and its level (1 for the root's children). Rows are equal
 * when their ids are.
 */
class RenderItem(var id: String? = null, var level: Int = 0) {
    override fun equals(other: Any?): Boolean {
        return other is RenderItem && other.id == id
    }

    override fun hashCode(): Int {
        return id?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "RenderItem(id=$id, level=$level)"
    }
}
