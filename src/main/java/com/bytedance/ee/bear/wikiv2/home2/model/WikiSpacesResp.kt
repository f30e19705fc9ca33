package com.bytedance.ee.bear.wikiv2.home2.model

import com.bytedance.ee.bear.wikiv2.home.api.SpaceBean

/** A page of wiki spaces, where it came from, and the filter it was loaded under. */
class WikiSpacesResp(
    val filterInfo: WikiSpaceFilterInfo,
    val wikiSpaces: List<SpaceBean>?,
    val hasMore: Boolean,
    val lastLabel: String?,
    val origin: Origin
) {
    fun filterInfo() = filterInfo

    fun spaces() = wikiSpaces

    fun lastLabel() = lastLabel

    enum class Origin {
        Cache, Network
    }
}
