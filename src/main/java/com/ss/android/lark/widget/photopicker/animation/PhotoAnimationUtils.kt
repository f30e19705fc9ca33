package com.ss.android.lark.widget.photopicker.animation

import android.content.Context
import android.content.pm.PackageManager

object PhotoAnimationUtils {
    /** The application's meta-data value under key, or null. */
    @JvmStatic
    fun getMetaString(context: Context, key: String): Any? {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get(key)
    }
}
