package com.ss.android.lark.mail.impl.utils

import android.graphics.drawable.Drawable
import com.ss.android.lark.main.widget.doc.model.StaticDataProvider
import com.ss.android.lark.utils.UIHelper

object DocIconUtils {
    /** The icon of a doc type (doc, sheet, base), else the file icon. */
    @JvmStatic
    fun getIconDrawable(docType: Int): Drawable =
        UIHelper.getDrawable(StaticDataProvider.typeIcons[docType] ?: StaticDataProvider.typeIcons.getValue(-1))
}
