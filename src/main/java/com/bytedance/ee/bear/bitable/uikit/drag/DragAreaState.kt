package com.bytedance.ee.bear.bitable.uikit.drag

/** How a row is marked while another row is dragged over it. */
enum class DragAreaState {
    NONE,
    PARENT_SELECTED,
    ERROR
}
