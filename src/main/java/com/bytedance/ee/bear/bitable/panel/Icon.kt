package com.bytedance.ee.bear.bitable.panel

import android.content.Context
import java.io.Serializable

/**
 * An icon of a panel row: a remote image (url, rounded by iconRadius dp, placeholderRes when it
 * fails) or a drawable (imgRes), tinted by iconTintColor ("#RRGGBB") or else by its style.
 */
class Icon : Serializable {
    var url: String? = null
    var imgRes: Int? = null
    var placeholderRes: Int? = null
    var iconRadius: Int = 0
    var isSync: Boolean = false
    var iconTintColor: String? = null
    var style: Int? = null
    /** "VisibleForSelected": shown only on the selected row. */
    var visibleType: String? = null
    var clickAction: String? = null

    fun getImgRes(context: Context): Int? = imgRes
}
