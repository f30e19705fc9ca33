package com.bytedance.ee.bear.facade.common.widget.recyclerview

import com.scwang.smartrefresh.layout.api.RefreshHeader

/**
 * A refresh header that ends with a number ("12 updates"); another header may be chained to it
 * and hears the same calls.
 */
interface DigitRefreshHeader : RefreshHeader {
    fun setAssociatedHeader(headerInner: DigitRefreshHeader?)

    fun setCustomText(text: String)

    fun setStartNumber(startNumber: Int)
}
