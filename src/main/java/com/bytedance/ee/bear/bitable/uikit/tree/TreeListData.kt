package com.bytedance.ee.bear.bitable.uikit.tree

/**
 * A tree list's model: the tree of ids, each id's data, the deepest level allowed (null for the
 * default) and the key under which the collapsed nodes are kept.
 */
class TreeListData<T>(
    val renderTree: RenderTree = RenderTree(RenderItem(RenderTree.ROOT_NODE_ID, 0)),
    val dataMap: MutableMap<String?, T> = HashMap(),
    val maxLevel: Int? = null,
    val cacheKey: String? = null
)
