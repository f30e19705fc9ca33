package com.ss.android.lark.docs.icon.type

/** The document types, with the number the docs API gives each and its name in links. */
enum class DocumentTypes(val value: Int, val typeName: String) {
    DOCUMENT(2, "doc"),
    SHEET(3, "sheet"),
    BITABLE(8, "bitable"),
    MINDNOTE(11, "mindnote"),
    FILE(12, "file"),
    SLIDES(15, "slides"),
    WIKI(16, "wiki"),
    DOCX(22, "docx")
}
