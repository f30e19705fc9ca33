/*
 * Once a catalog model is set, takes the title icon from that model instead of the base class
 * lookup.
 */
package com.bytedance.ee.bear.bitable.titlebar

import android.content.Context
import com.bytedance.ee.bear.document.customheader.CustomHeaderConfig

class BitableHeaderConfig : CustomHeaderConfig() {
    var bitableCatalog: BitableCatalogModel? = null

    override fun getTitleIcon(titleIconId: String, context: Context): Int? {
        return if (bitableCatalog != null) {
            bitableCatalog?.getIcon(context)
        } else super.getTitleIcon(titleIconId, context)
    }
}
