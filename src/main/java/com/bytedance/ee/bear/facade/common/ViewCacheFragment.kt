/*
 * Base fragment with a map from Int keys to views, emptied whenever the fragment's view is
 * destroyed.
 */
package com.bytedance.ee.bear.facade.common

import android.view.View

import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost

import java.util.LinkedHashMap

abstract class ViewCacheFragment : BaseFragment2(), ActivityHost {

    /**
     * Insertion-ordered and publicly mutable, so subclasses and callers fill it directly.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    open fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Clearing after super means cached views are not held past the destroyed view hierarchy.
     * Overriding clearViewCache extends this cleanup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
