package com.ss.android.lark.mail.impl.search

/** Where a search runs: the scene of the search page, and the label (folder) its results are opened under. */
enum class SearchScene { Global, NONE }

class SearchContext(private val labelId: String, val scene: SearchScene) {
    fun getLabelId(): String = labelId
}
