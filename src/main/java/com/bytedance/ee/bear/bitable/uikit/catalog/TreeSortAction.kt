/*
 * Action tagged TYPE_TREE_SORT carrying beforeId, afterId and a nullable targetParentId for an
 * item; toString lists these with the id.
 */
package com.bytedance.ee.bear.bitable.uikit.catalog

import com.bytedance.ee.bear.bitable.uikit.Action

class TreeSortAction(itemId: String?,
                     var beforeId: String,
                     var afterId: String,
                     var targetParentId: String?) : Action(itemId, Action.TYPE_TREE_SORT) {

    override fun toString(): String {
        return "TreeSortAction(id=${id}, beforeId=$beforeId, afterId=$afterId, targetParentId:${targetParentId})"
    }

}
