package com.ss.android.lark.chat.quickreply

import org.json.JSONObject

/** One analytics parameter. */
internal infix fun String.withValue(value: String): Map<String, String> = mapOf(this to value)

/** Parameters joined in order. */
internal infix fun Map<String, String>.plus(other: Map<String, String>): Map<String, String> = LinkedHashMap(this).apply { putAll(other) }

internal fun Map<String, String>.toJson(): JSONObject = JSONObject(this as Map<*, *>)
