package com.ss.android.lark.calendar.impl.framework.mvp

/**
 * data loader, manager of view data
 */
abstract class BaseModel2<ViewData : View2.BaseViewData> :
        Model<ViewData> {

    /**
     * Lifecycle hooks do nothing, so subclasses override only what they need.
     */
    override fun create() {
    }

    override fun destroy() {
    }
}
