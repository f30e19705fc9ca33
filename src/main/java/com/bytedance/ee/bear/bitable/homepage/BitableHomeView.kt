package com.bytedance.ee.bear.bitable.homepage

/** A page of the base home: what its container asks of it. */
interface BitableHomeView {
    fun setHomeListener(listener: HomeListener)

    fun getPageHeader(): PageHeader?

    fun onPageShown()

    fun canLoadMore(): Boolean

    fun getSearchHint(): String

    fun preloadHomeData()

    fun onCreateButtonClick(clickFrom: String)
}
