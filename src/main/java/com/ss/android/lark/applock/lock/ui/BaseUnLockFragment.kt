/*
 * Memoizes findViewById results by id and gives the hosting activity no-op hooks to forward its
 * stop and new-intent events.
 */
package com.ss.android.lark.applock.lock.ui

import android.view.View

import com.ss.android.lark.base.fragment.BaseFragment

internal open class BaseUnLockFragment : BaseFragment() {

    @JvmField
    val viewCache = mutableMapOf<Int, View>()

    fun findCachedView(id: Int): View? {
        val view = viewCache[id] ?: getView()?.findViewById<View>(id)
        if (view != null) {
            viewCache[id] = view
        }
        return view
    }

    /**
     * 宿主执行了onStop方法
     */
    open fun onHostStopped() {}

    /**
     * 宿主执行了onNewIntent方法
     */
    open fun onHostNewIntent() {}

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Views from the destroyed hierarchy must not be returned once the view is recreated.
        clearViewCache()
    }
}
