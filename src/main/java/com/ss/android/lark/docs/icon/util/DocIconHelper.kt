package com.ss.android.lark.docs.icon.util

/** Document types as the docs API numbers them; an unknown type is 0. */
object DocIconHelper {
    @JvmStatic
    fun toObjTypeValue(objType: Int?): Int = objType ?: 0
}
