/*
 * Keeps a plain list of filter callbacks and passes each filter change, with its type and class
 * ids, to the callbacks in the order they were added.
 */
package com.bytedance.ee.bear.wikiv2.home2.filter

import com.bytedance.ee.bear.contract.route.parcelable.FilterEventBus

class FilterCallbackList : FilterEventBus {
    private val callbacks = ArrayList<FilterEventBus.FilterCallback>()

    override fun addCallback(callback: FilterEventBus.FilterCallback) {
        // Adding the same callback twice gets it notified twice, and removeCallback drops only one
        // copy.
        callbacks.add(callback)
    }

    override fun removeCallback(callback: FilterEventBus.FilterCallback) {
        callbacks.remove(callback)
    }

    override fun notifyFilterChanged(spaceTypeId: String, spaceClassId: String) {
        callbacks.forEach {
            it.onFilterChanged(spaceTypeId, spaceClassId)
        }
    }
}
