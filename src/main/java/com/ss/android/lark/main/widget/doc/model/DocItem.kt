package com.ss.android.lark.main.widget.doc.model

/** One doc of the list: its name (may be empty), its type and its link. */
class DocItem(val name: String, val type: Int, val url: String)
