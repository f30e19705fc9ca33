/*
 * Combines the selected filter with the available type and class options, and answers emptiness
 * and equality questions about them. The companion holds shared no-filter instances: both ids are
 * "all", both option lists are empty, and isLastFilterOptionEmpty keeps its default of true.
 */
package com.bytedance.ee.bear.wikiv2.home2.model

import com.bytedance.ee.util.io.NonProguard

class WikiSpaceFilterInfo(
    val filterValue: WikiSpaceFilter,
    val filterOption: WikiSpaceFilterOption,
    val isLastFilterOptionEmpty: Boolean = true
) : NonProguard {
    fun isEmptyFilter(): Boolean {
        return filterValue.isEmptyFilter()
    }

    /**
     * True only when both lists are empty. One non-empty list is enough to make it false.
     */
    fun isEmptyFilterOption(): Boolean {
        return filterOption.spaceTypes.isEmpty() && filterOption.spaceClassifications.isEmpty()
    }

    /**
     * Checks whether the other info's selected ids appear among this info's options. For example,
     * type "t1" with class "all" passes if any option has spaceTypeId "t1", because "all" matches
     * on either side without a lookup.
     */
    fun isFilterOptionContainFilterWith(filterInfo: WikiSpaceFilterInfo): Boolean {
        val spaceType = filterInfo.filterValue

        val containType = spaceType.spaceTypeId == "all" || filterOption.spaceTypes.any {
            it.spaceTypeId == spaceType.spaceTypeId
        }

        val containClassification =
            spaceType.spaceClassId == "all" || filterOption.spaceClassifications.any {
                it.spaceClassId == spaceType.spaceClassId
            }

        return containType && containClassification
    }

    /**
     * Compares only the two ids. The option lists and isLastFilterOptionEmpty are ignored.
     */
    fun isSameFilterWith(filter: WikiSpaceFilter): Boolean {
        return filterValue.spaceTypeId == filter.spaceTypeId && filterValue.spaceClassId == filter.spaceClassId
    }

    fun isSameFilterWith(filterInfo: WikiSpaceFilterInfo): Boolean {
        return isSameFilterWith(filterInfo.filterValue)
    }

    companion object {
        private val NoFilter = WikiSpaceFilter("all", "all")
        private val NoFilterOption = WikiSpaceFilterOption(emptyList(), emptyList())
        private val NoFilterInfo = WikiSpaceFilterInfo(NoFilter, NoFilterOption)

        fun getNoFilter() = NoFilter
        fun getNoFilterOption() = NoFilterOption
        fun getNoFilterInfo() = NoFilterInfo
    }
}
