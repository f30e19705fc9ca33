package com.ss.android.lark.search.dto.contract

import androidx.fragment.app.Fragment

/** A tab of the global search page: it takes the keyword the page's search box holds. */
interface SearchPageCallback {
    /** The keyword to search once the tab is shown; gives the tab's fragment. */
    fun setKeyword(keyword: String): Fragment

    fun onKeywordChange(keyword: String?)
}
