package com.bytedance.ee.bear.document.customheader

import android.content.Context
import com.bytedance.ee.util.io.NonProguard
import com.ss.android.lark.kacrc.R

/** The header the page asks for: its title item (id, text, icon, fold button). */
open class CustomHeaderConfig : NonProguard {
    var titleConfig: TitleConfig? = null

    class TitleConfig : NonProguard {
        var id: String? = null
        var title: String? = null
        var iconId: String? = null
        var showFoldBtn: Boolean = false
    }

    /** The drawable of a named title icon; null when the name is unknown. */
    open fun getTitleIcon(titleIconId: String, context: Context): Int? = when (titleIconId) {
        "dropdown" -> R.drawable.bitable_catalog_item_arrow_down
        "" -> null
        else -> R.drawable.ud_icon_bitableunknow_outlined
    }
}
