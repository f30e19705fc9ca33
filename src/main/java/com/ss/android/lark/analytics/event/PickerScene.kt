package com.ss.android.lark.analytics.event

/** The picker's scene parameters when the caller names no other. */
object PickerScene {
    @JvmStatic
    val defaultScene: Map<String, Any> = mapOf("scene" to "default", "picker_scene" to "default")
}
