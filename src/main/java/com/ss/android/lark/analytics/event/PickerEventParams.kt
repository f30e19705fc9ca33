package com.ss.android.lark.analytics.event

/** The parameters every picker event carries. */
object PickerEventParams {
    @JvmStatic
    val params: Map<String, Any> = mapOf("target" to "none", "click" to "select")
}
