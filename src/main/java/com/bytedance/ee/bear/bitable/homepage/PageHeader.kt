package com.bytedance.ee.bear.bitable.homepage

import android.view.View

/** A view a home page shows above its sub-menus. */
interface PageHeader {
    fun getView(): View
}
