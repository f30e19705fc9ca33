/*
 * Declares a Flowable source for each wiki space list, plus calls to apply a filter and to pin or
 * unpin a space. Those last three report their results as Boolean values.
 */
package com.bytedance.ee.bear.wikiv2.home2.model

import io.reactivex.Flowable

interface WikiSpaceRepository {
    fun fetchAllSpaces(): Flowable<WikiSpacesResp>
    fun fetchRecentSpaces(): Flowable<WikiSpacesResp>
    fun fetchSharedSpaces(): Flowable<WikiSpacesResp>
    fun fetchPinnedSpaces(): Flowable<WikiSpacesResp>
    fun fetchFavoriteSpaces(): Flowable<WikiSpacesResp>
    fun fetchOwnedSpaces(): Flowable<WikiSpacesResp>

    fun applyFilter(bean: WikiSpaceFilter): Flowable<Boolean>

    fun pinSpace(spaceId: String): Flowable<Boolean>
    fun unpinSpace(spaceId: String): Flowable<Boolean>
}
