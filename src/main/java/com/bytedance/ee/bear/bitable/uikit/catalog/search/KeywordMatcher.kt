package com.bytedance.ee.bear.bitable.uikit.catalog.search

/** Tells whether a catalog row's text matches a search keyword. */
fun interface KeywordMatcher {
    fun matches(text: String?, keyword: String): Boolean
}
