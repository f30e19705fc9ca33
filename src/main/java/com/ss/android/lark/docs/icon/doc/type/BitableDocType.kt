package com.ss.android.lark.docs.icon.doc.type

import com.ss.android.lark.docs.icon.type.DocumentTypes

object BitableDocType {
    /** The base's name in links. */
    @JvmStatic
    fun getTypeName(): String = DocumentTypes.BITABLE.typeName
}
