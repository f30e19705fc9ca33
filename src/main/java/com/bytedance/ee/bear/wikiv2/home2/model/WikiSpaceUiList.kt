/*
 * Holds the accumulated wiki space list together with its more-pages flag, origin, last label and
 * filter info. Each change returns a new instance, or this same instance when nothing needs to
 * change. Lookups by id use a map from space id to list position, built when the instance is
 * created. The filter info decides whether the filter entry and the filter tip are shown.
 */
package com.bytedance.ee.bear.wikiv2.home2.model

import com.bytedance.ee.bear.contract.BearContract
import com.bytedance.ee.bear.wikiv2.home.api.SpaceBean
import com.bytedance.ee.bear.wikiv2.home.api.SpaceBeanConverter

class WikiSpaceUiList(
    val wikiSpaces: List<SpaceBean>,
    private val hasMore: Boolean = false,
    val origin: WikiSpacesResp.Origin = WikiSpacesResp.Origin.Network,
    private val lastLabel: String? = null,
    private val filterInfo: WikiSpaceFilterInfo = WikiSpaceFilterInfo.getNoFilterInfo()
) {
    /**
     * Built from wikiSpaces during construction, so it matches this instance's list. If an id
     * appears twice, toMap keeps the later position.
     */
    private val spaceIndex = buildSpaceIndex()

    /**
     * A null list in the response becomes empty. A filterInfo passed in takes precedence over the
     * response's own.
     */
    constructor(resp: WikiSpacesResp, filterInfo: WikiSpaceFilterInfo? = null) : this(
        resp.wikiSpaces ?: emptyList(),
        resp.hasMore,
        resp.origin,
        resp.lastLabel,
        filterInfo ?: resp.filterInfo
    )

    fun hasMorePages(): Boolean {
        return hasMore
    }

    private fun buildSpaceIndex(): Map<String, Int> {
        return wikiSpaces.mapIndexed { index, bean -> bean.space_id to index }.toMap()
    }

    /**
     * Shown whenever options exist. With no options, it is hidden only if no filter is active and
     * isLastFilterOptionEmpty is true. For example, filter "t1"/"all" with empty options is still
     * shown.
     */
    fun shouldShowFilter(): Boolean {
        if (!filterInfo.isEmptyFilterOption()) {
            return true
        }
        if (filterInfo.isEmptyFilter() && filterInfo.isLastFilterOptionEmpty) {
            return false
        }
        return true
    }

    fun isFilterTipEnabled(): Boolean {
        // Needs non-empty options and the wiki filter feature switch from BearContract.
        return !filterInfo.isEmptyFilterOption() && BearContract.instance().featureConfig().isWikiFilterEnabled()
    }

    fun hasActiveFilter(): Boolean {
        return !filterInfo.isEmptyFilter()
    }

    fun isEmpty(): Boolean {
        return wikiSpaces.isEmpty()
    }

    /**
     * A page with no spaces, a different origin or a different filter is ignored and this instance
     * is returned, so spaces loaded under another source or filter are never merged. hasMore and
     * lastLabel are taken from the new page.
     */
    fun appendPage(resp: WikiSpacesResp): WikiSpaceUiList {
        if (resp.wikiSpaces.isNullOrEmpty()) {
            return this
        }

        if (resp.origin != origin || !resp.filterInfo.isSameFilterWith(filterInfo)) {
            return this
        }

        val newList = ArrayList(wikiSpaces).apply {
            addAll(resp.wikiSpaces ?: mutableListOf())
        }
        return WikiSpaceUiList(
            newList,
            resp.hasMore,
            origin,
            resp.lastLabel,
            filterInfo
        )
    }

    fun containsSpace(spaceId: String): Boolean {
        return spaceId in spaceIndex
    }

    /**
     * Returns this when the id is absent. Otherwise every entry with that id is dropped, and the
     * new instance builds a fresh index.
     */
    fun removeSpace(spaceId: String): WikiSpaceUiList {
        if (!containsSpace(spaceId)) {
            return this
        }

        val newList = wikiSpaces.filter { it.space_id != spaceId }

        return WikiSpaceUiList(
            newList,
            hasMore,
            origin,
            lastLabel,
            filterInfo
        )
    }

    fun getSpace(spaceId: String): SpaceBean? {
        // Returns the entry at the position recorded in the index, or null when the id is unknown.
        val index = spaceIndex[spaceId] ?: return null
        return wikiSpaces[index]
    }

    fun isSameFilterAs(uiList: WikiSpaceUiList): Boolean {
        return filterInfo.isSameFilterWith(uiList.filterInfo)
    }

    fun updateSpace(
        spaceId: String,
        favorite: Boolean
    ): WikiSpaceUiList {
        if (!containsSpace(spaceId)) {
            return this
        }

        // Only the entry with the matching id is rebuilt with the new favorite flag. Every other
        // entry keeps the same object.
        val newSpaces = wikiSpaces.map {
            // 使用 SpaceBeanConverter 重新生成 SpaceBean
            if (it.space_id != spaceId) {
                return@map it
            }

            SpaceBeanConverter.convert(
                it,
                favorite
            )
        }

        return WikiSpaceUiList(
            newSpaces,
            hasMore,
            origin,
            lastLabel,
            filterInfo
        )
    }

    /**
     * index must be between 0 and the list size inclusive, as ArrayList.add requires; otherwise it
     * throws IndexOutOfBoundsException. Entries after the insertion point shift by one, and the
     * new instance reindexes them.
     */
    fun insertSpace(index: Int, wikiSpace: SpaceBean): WikiSpaceUiList {
        val newList = ArrayList(wikiSpaces).apply {
            add(index, wikiSpace)
        }

        return WikiSpaceUiList(
            newList,
            hasMore,
            origin,
            lastLabel,
            filterInfo
        )
    }
}
