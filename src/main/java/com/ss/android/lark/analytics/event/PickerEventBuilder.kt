package com.ss.android.lark.analytics.event

import org.json.JSONObject

/** Builds the parameters of a picker event: its scene, then any groups of common parameters. */
class PickerEventBuilder private constructor() {
    private val params = LinkedHashMap<String, Any>()

    fun scene(scene: String): PickerEventBuilder = apply { params["scene"] = scene }

    /** Adds parameters that are not set yet; those set earlier win. */
    fun plus(extra: Map<String, Any>): PickerEventBuilder = apply { extra.forEach { (key, value) -> params.putIfAbsent(key, value) } }

    fun toJson(): JSONObject = JSONObject(params as Map<*, *>)

    companion object {
        /** A new, empty builder on each read. */
        @JvmStatic
        val builder: PickerEventBuilder
            get() = PickerEventBuilder()
    }
}
