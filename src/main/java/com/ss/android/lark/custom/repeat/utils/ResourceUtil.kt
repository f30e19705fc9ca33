package com.ss.android.lark.custom.repeat.utils

import android.content.Context
import androidx.core.content.ContextCompat

object ResourceUtil {
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    fun getString(context: Context, id: Int): String = context.getString(id)
}
