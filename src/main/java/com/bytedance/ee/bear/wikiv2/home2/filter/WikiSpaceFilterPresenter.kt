/*
 * Opens a Lynx page where a wiki space filter is chosen, and turns the filter-change events
 * delivered through the FilterEventBus into WikiSpaceFilter objects for its listener. register
 * adds this presenter to the bus taken from Koin, and unregister takes it off again. Until
 * register is called, no changes arrive. show packs the current filter value and the available
 * options into nested serializable maps and passes them to the page router.
 */
package com.bytedance.ee.bear.wikiv2.home2.filter

import android.content.Context
import android.os.Bundle
import com.bytedance.ee.bear.contract.route.parcelable.FilterEventBus
import com.bytedance.ee.bear.lynx.api.CCMLynxPageRouter
import com.bytedance.ee.bear.lynx.api.params.LynxPageParams
import com.bytedance.ee.bear.wikiv2.home2.model.WikiSpaceFilter
import com.bytedance.ee.bear.wikiv2.home2.model.WikiSpaceFilterInfo
import com.bytedance.ee.log.Logger
import com.norriren.framework.utils.RequestIdProvider
import org.koin.java.KoinJavaComponent
import java.io.Serializable

class WikiSpaceFilterPresenter : FilterEventBus.FilterCallback {
    private var listener: FilterListener? = null

    /**
     * Each call looks up the bus from Koin again instead of keeping a reference. Pair it with
     * unregister so the bus stops calling this presenter.
     */
    fun register() {
        KoinJavaComponent.get<FilterEventBus>(FilterEventBus::class.java).addCallback(this)
    }

    fun unregister() {
        KoinJavaComponent.get<FilterEventBus>(FilterEventBus::class.java).removeCallback(this)
    }

    /**
     * Converts the model into HashMaps and ArrayLists so every value is Serializable. For example,
     * two space types become a list of two maps, each with spaceTypeId and spaceTypeName keys.
     * filterDefIdValue is always the literal "all".
     */
    private fun buildLynxParams(info: WikiSpaceFilterInfo): HashMap<String, Serializable> {
        val spaceTypes = ArrayList(
            info.filterOption.spaceTypes
                .map { hashMapOf<String, Serializable>("spaceTypeId" to it.spaceTypeId, "spaceTypeName" to it.spaceTypeName) }
        )
        val spaceClassifications = ArrayList(
            info.filterOption.spaceClassifications
                .map { hashMapOf<String, Serializable>("spaceClassId" to it.spaceClassId, "spaceClassName" to it.spaceClassName) }
        )
        return hashMapOf(
            "filterValue" to hashMapOf<String, Serializable>(
                "spaceTypeId" to info.filterValue.spaceTypeId,
                "spaceClassId" to info.filterValue.spaceClassId
            ),
            "filterOption" to hashMapOf<String, Serializable>(
                "spaceTypes" to spaceTypes,
                "spaceClassifications" to spaceClassifications
            ),
            "filterDefIdValue" to "all"
        )
    }

    fun setListener(delegate: FilterListener) {
        listener = delegate
    }

    /**
     * Returns without doing anything when there is no context, or when both option lists are
     * empty, so the page never opens with nothing to choose from.
     */
    fun show(context: Context?, filterInfo: WikiSpaceFilterInfo) {
        if (context == null) {
            return
        }

        if (filterInfo.isEmptyFilterOption()) {
            return
        }

        Logger.info(TAG, "WikiSpaceFilterDialog.show.")
        val data = buildLynxParams(filterInfo)
        // Each opening gets a fresh request id. The last two arguments are an empty string map and
        // an empty Bundle.
        val params = LynxPageParams(RequestIdProvider.generate().toString(), data, HashMap<String, String>(), Bundle())
        KoinJavaComponent.get<CCMLynxPageRouter>(CCMLynxPageRouter::class.java).openPage(
            context,
            "ccm-lynx://lynxview/pages/wiki-classification/template.js",
            params
        )
    }

    /**
     * The bus calls this method. If no listener is set, the change is dropped. The ids are wrapped
     * as they come, so "all" and "all" give a filter whose isEmptyFilter is true.
     */
    override fun onFilterChanged(spaceTypeId: String, spaceClassId: String) {
        val filter = WikiSpaceFilter(spaceTypeId, spaceClassId)
        listener?.onFilterChanged(filter)
    }

    interface FilterListener {
        fun onFilterChanged(filter: WikiSpaceFilter)
    }

    companion object {
        private const val TAG = "WikiSpaceFilterDialog"
    }
}
