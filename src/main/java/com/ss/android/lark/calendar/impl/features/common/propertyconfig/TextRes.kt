package com.ss.android.lark.calendar.impl.features.common.propertyconfig

import android.content.Context
import java.io.Serializable

/** A text given as a string resource or as plain text. */
class TextRes private constructor(private val resId: Int, private val text: String?) : Serializable {
    constructor(resId: Int) : this(resId, null)

    constructor(text: String) : this(0, text)

    fun toString(context: Context): String = text ?: context.getString(resId)
}
