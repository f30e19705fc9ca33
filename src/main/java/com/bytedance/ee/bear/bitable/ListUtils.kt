package com.bytedance.ee.bear.bitable

/** List helpers of the base's screens. */
object ListUtils {
    /** The element at index, or defaultValue when the list is null or the index is outside it. */
    @JvmStatic
    fun <T> getOrDefault(list: List<T>?, index: Int, defaultValue: T): T {
        return list?.getOrNull(index) ?: defaultValue
    }
}
