package com.bytedance.ee.bear.wikiv2.cache

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference

/** Views inflated ahead of the page that shows them. */
object ViewCache {
    private val views = SparseArray<WeakReference<View>>()

    @JvmStatic
    fun preload(layoutId: Int, context: Context, parent: ViewGroup) {
        views.put(layoutId, WeakReference(LayoutInflater.from(context).inflate(layoutId, parent, false)))
    }
}
