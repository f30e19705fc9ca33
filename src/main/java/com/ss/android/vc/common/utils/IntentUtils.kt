package com.ss.android.vc.common.utils

import android.content.Intent

object IntentUtils {
    @JvmStatic
    fun isNull(intent: Intent?): Boolean = intent == null

    @JvmStatic
    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()
}
