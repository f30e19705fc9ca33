package com.bytedance.ee.bear.lark.submenu

import android.view.View
import android.view.ViewGroup
import com.bytedance.ee.bear.banner.bean.BannerScene
import com.bytedance.ee.bear.lark.DocTabFragment

/**
 * The operation banner of a scene. No banner service is in this app, so there is no banner to
 * show and the row stays out.
 */
class BannerMenuItem(
    private val host: DocTabFragment,
    private val show: Boolean,
    private val scene: BannerScene,
    private val bizType: String
) : MenuItemKey() {
    override fun createView(host: DocTabFragment, parent: ViewGroup): View? = null
}
