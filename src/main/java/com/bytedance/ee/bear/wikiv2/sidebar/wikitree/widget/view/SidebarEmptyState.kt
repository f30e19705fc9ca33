package com.bytedance.ee.bear.wikiv2.sidebar.wikitree.widget.view

/** What the sidebar's wiki tree shows in place of its nodes. */
enum class SidebarEmptyState {
    /** Still loading: the view is left as it is. */
    LOADING,
    /** The tree failed to load. */
    ERROR,
    /** The node has no children. */
    EMPTY,
    /** The tree has nodes: nothing to show. */
    OK
}
