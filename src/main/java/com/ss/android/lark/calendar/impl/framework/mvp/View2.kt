/*
 * Lifecycle-aware view contract that receives its data and action objects through bind; both
 * marker interfaces are empty.
 */
package com.ss.android.lark.calendar.impl.framework.mvp

import com.norriren.framework.mvp.ILifecycle

interface View2<in VD : View2.BaseViewData, in VA : View2.BaseViewAction> : ILifecycle {

    fun bind(viewData: VD, viewAction: VA)

    interface BaseViewData

    interface BaseViewAction
}
