package com.ss.android.lark.docs.icon.model.type

import com.ss.android.lark.docs.icon.type.DocumentTypes

object DocTypeHelper {
    /** The base's type number. */
    @JvmStatic
    fun getBitableType(): Int = DocumentTypes.BITABLE.value
}
