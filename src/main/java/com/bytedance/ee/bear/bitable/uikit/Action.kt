package com.bytedance.ee.bear.bitable.uikit

/**
 * A user action on a row of a base's widget: the row's id and the action's name.
 */
open class Action(val id: String?, val action: String?) {
    override fun toString(): String {
        return "Action(id=$id, action=$action)"
    }

    companion object {
        const val TYPE_TOGGLE_FOLDER = "ToggleFolder"
        const val TYPE_TREE_SORT = "TreeSort"
    }
}
