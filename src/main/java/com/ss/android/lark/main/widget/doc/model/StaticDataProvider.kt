package com.ss.android.lark.main.widget.doc.model

import com.ss.android.lark.kacrc.R

/**
 * What the widget shows for a doc type: its icon and the title of an unnamed doc. Entries under
 * -1 (and a file's name key "") are the defaults.
 */
object StaticDataProvider {
    private const val TYPE_FILE = 12

    val typeTitles: Map<Int, Int> = mapOf(
        -1 to R.string.doc_widget_untitled,
        2 to R.string.doc_widget_untitled_doc,
        3 to R.string.doc_widget_untitled_sheet,
        8 to R.string.doc_widget_untitled_bitable
    )

    val typeIcons: Map<Int, Int> = mapOf(
        -1 to R.drawable.doc_widget_icon_file,
        2 to R.drawable.doc_widget_icon_doc,
        3 to R.drawable.doc_widget_icon_sheet,
        8 to R.drawable.doc_widget_icon_bitable
    )

    val nameIcons: Map<String, Int> = mapOf(
        "" to R.drawable.doc_widget_icon_file,
        "pdf" to R.drawable.doc_widget_icon_pdf
    )

    /** A file's icon key, its name's extension in lower case; "" for anything else. */
    fun getNameKey(name: String, type: Int): String =
        if (type == TYPE_FILE && name.contains('.')) name.substringAfterLast('.').lowercase() else ""
}
