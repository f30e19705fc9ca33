package com.ss.android.lark.widget.table.entity

import java.io.Serializable

/**
 * A rich-text table: its id in the message, its size, and its cells row by row.
 */
class TableInfo : Serializable {
    var tableRootId: String = ""
    var rowSpan: Int = 0
    var columnSpan: Int = 0
    var rows: List<List<TableCell>> = emptyList()

    /** One cell: its text, and the link or image it shows, if any. */
    class TableCell : Serializable {
        var text: String = ""
        var href: String? = null
        var imageKey: String? = null
        var imageToken: String? = null
    }
}
