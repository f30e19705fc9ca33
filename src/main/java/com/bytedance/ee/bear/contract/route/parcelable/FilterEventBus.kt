package com.bytedance.ee.bear.contract.route.parcelable

/** Carries the filter that the filter page picks to whoever waits for it. */
interface FilterEventBus {
    fun addCallback(callback: FilterCallback)
    fun removeCallback(callback: FilterCallback)
    fun notifyFilterChanged(spaceTypeId: String, spaceClassId: String)

    interface FilterCallback {
        fun onFilterChanged(spaceTypeId: String, spaceClassId: String)
    }
}
