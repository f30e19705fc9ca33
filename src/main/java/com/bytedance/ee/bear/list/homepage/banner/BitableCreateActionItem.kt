package com.bytedance.ee.bear.list.homepage.banner

import java.io.Serializable

/** One way to create a base, as the create panel lists it. */
class BitableCreateActionItem(
    val type: String,
    val text: String,
    val iconResId: Int? = null
) : Serializable {
    companion object {
        const val TYPE_BLANK = "blank"
        const val TYPE_TEMPLATE = "template"
        const val TYPE_FORM = "form"
    }
}
