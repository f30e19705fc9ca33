package com.ss.android.lark.widget.table.entity

/** How far a table page was scrolled, kept per table so that it opens where it was left. */
data class TableScrollProcess(
    val horizontalScrollProcess: HorizontalScrollProcess,
    val verticalScrollProcess: VerticalScrollProcess
) {
    data class HorizontalScrollProcess(val horizontalX: Int, val horizontalY: Int)

    data class VerticalScrollProcess(val verticalX: Int, val verticalY: Int)
}
