/*
 * Splits showing a space item into two steps: building its View from a context and item listener,
 * and binding a SpaceBean's data to it.
 */
package com.bytedance.ee.bear.space

import android.content.Context
import android.view.View
import com.bytedance.covode.number.Covode
import com.bytedance.ee.bear.list.listener.ItemListener
import com.bytedance.ee.bear.wikiv2.home.api.SpaceBean

/**
 * 构造SpaceItem跟数据绑定的工厂
 */
interface SpaceViewFactory {
    companion object {
        /**
         * Evaluated once when the companion initializes; recordBegin always returns true.
         */
        val begin = recordBegin()

        private fun recordBegin(): Boolean {
            Covode.recordClassIndex(28842)
            return true
        }
    }
    /**
     * 构造Space对应的View
     */
    fun createView(context: Context, listener: ItemListener): View
    /**
     * 绑定实际的数据
     */
    fun bindSpace(space: SpaceBean)
}
