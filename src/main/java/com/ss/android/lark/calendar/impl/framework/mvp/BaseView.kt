/*
 * View base that keeps the objects passed to bind in vi and vo. Reading either before bind throws,
 * and create and destroy do nothing.
 */
package com.ss.android.lark.calendar.impl.framework.mvp

open class BaseView<ViewData : View2.BaseViewData, ViewAction : View2.BaseViewAction>
    : View2<ViewData, ViewAction> {

    lateinit var vi: ViewData
        private set
    lateinit var vo: ViewAction
        private set

    override fun bind(vi: ViewData, vo: ViewAction) {
        this.vi = vi
        this.vo = vo
    }

    override fun create() {
    }

    override fun destroy() {
    }
}
