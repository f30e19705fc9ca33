/*
 * Lifecycle-aware source of a single view data object, returned by getData.
 */
package com.ss.android.lark.calendar.impl.framework.mvp

import com.norriren.framework.mvp.ILifecycle

interface Model<out VD : View2.BaseViewData> : ILifecycle {
    fun getData(): VD
}
