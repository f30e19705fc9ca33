package com.ss.android.lark.mail.impl.utils

import com.ss.android.lark.utils.UIHelper

/** The mail module's strings, with their {{placeholders}} filled. */
object ResourceUtils {
    @JvmStatic
    fun getString(resId: Int): String = UIHelper.getString(resId)

    @JvmStatic
    fun getString(resId: Int, key: String, value: Any?): String = UIHelper.mustacheFormat(resId, key, value.toString())
}
