package com.bytedance.ee.bear.lark.submenu

import android.view.View
import android.view.ViewGroup
import com.bytedance.ee.bear.lark.DocTabFragment

/** A row a docs home page shows above its tabs; null when it shows nothing. */
abstract class MenuItemKey {
    abstract fun createView(host: DocTabFragment, parent: ViewGroup): View?
}
