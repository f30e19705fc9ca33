package com.bytedance.ee.bear.facade.common.empty

/**
 * Where a paged load is: LOADING, FAILED (with its error) or LOADED; empty tells that a load
 * ended with nothing to show.
 */
class LoadState(@JvmField val status: Int, @JvmField val error: Throwable? = null, @JvmField val empty: Boolean = false) {
    companion object {
        const val LOADING = 1
        const val FAILED = 2
        const val LOADED = 3
    }
}
