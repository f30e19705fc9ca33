package com.bytedance.ee.bear.bitable.uikit.tree

import com.bytedance.ee.bear.bitable.infoarch.nativeview.common.TreeNodeCallback

/**
 * A node of a tree list and its children, in order. The root holds ROOT_NODE_ID on level 0; ids
 * made by the tree carry idMarker, which is cut off before an id is sent out.
 */
class RenderTree(var current: RenderItem?, val children: MutableList<RenderTree> = ArrayList()) {
    var parent: RenderTree? = null
    var inSearch: Boolean = false
    private var matched = false
    var renderItemList: List<RenderItem> = ArrayList()
        private set

    init {
        children.forEach { it.parent = this }
    }

    /** Levels of this subtree: 1 for a leaf. */
    val depth: Int
        get() = 1 + (children.maxOfOrNull { it.depth } ?: 0)

    /** The siblings just before and after this node, null at either end. */
    val bothersInSameLevel: Pair<RenderTree?, RenderTree?>
        get() {
            val siblings = parent?.children ?: return null to null
            val index = siblings.indexOf(this)
            return siblings.getOrNull(index - 1) to siblings.getOrNull(index + 1)
        }

    fun findTree(id: String): RenderTree? {
        if (current?.id == id) {
            return this
        }
        children.forEach { child -> child.findTree(id)?.let { return it } }
        return null
    }

    /** The ids of the node's ancestors, nearest first, the root left out. */
    fun getParentIdList(id: String): List<String> {
        val ids = ArrayList<String>()
        var node = findTree(id)?.parent
        while (node != null && node.parent != null) {
            node.current?.id?.let { ids.add(it) }
            node = node.parent
        }
        return ids
    }

    /** Marks the nodes whose id the predicate takes. */
    fun search(predicate: (String?) -> Boolean) {
        matched = current?.id != ROOT_NODE_ID && predicate(current?.id)
        children.forEach { it.search(predicate) }
    }

    fun toggleSearchState(inSearch: Boolean) {
        this.inSearch = inSearch
        children.forEach { it.toggleSearchState(inSearch) }
    }

    private fun hasMatch(): Boolean = matched || children.any { it.hasMatch() }

    /**
     * The shown rows, depth first: a node's children are left out when the callback says it is
     * collapsed; in search, only matched nodes and their ancestors are shown.
     */
    fun genRenderItemList(callback: TreeNodeCallback): List<RenderItem> {
        val items = ArrayList<RenderItem>()
        children.forEach { it.collect(1, callback, items) }
        renderItemList = items
        return items
    }

    private fun collect(level: Int, callback: TreeNodeCallback, items: MutableList<RenderItem>) {
        val item = current ?: return
        if (inSearch && !hasMatch()) {
            return
        }
        item.level = level
        items.add(item)
        if (item.id == null || !callback.isExpanded(item.id!!)) {
            children.forEach { it.collect(level + 1, callback, items) }
        }
    }

    /** Sets each child's parent to the node that holds it. */
    fun checkTreeParent() {
        children.forEach {
            it.parent = this
            it.checkTreeParent()
        }
    }

    /**
     * Moves the node fromId to just after the node targetId: levelOffset 1 makes it targetId's
     * first child, 0 its next sibling, -n the next sibling of its n-th ancestor.
     */
    fun moveTree(fromId: String, targetId: String, levelOffset: Int) {
        val from = findTree(fromId) ?: return
        var target = findTree(targetId) ?: return
        if (from.findTree(targetId) != null) {
            return
        }
        from.parent?.children?.remove(from)
        if (levelOffset > 0) {
            target.children.add(0, from)
            from.parent = target
            return
        }
        repeat(-levelOffset) { target = target.parent?.takeIf { it.parent != null } ?: target }
        val parent = target.parent ?: return
        parent.children.add(parent.children.indexOf(target) + 1, from)
        from.parent = parent
    }

    companion object {
        const val idMarker = "__render_tree_root__"
        const val ROOT_NODE_ID = idMarker
    }
}
