// Stand-in for the xbridge JS-bridge SDK (com.bytedance.sdk.xbridge), which no registry serves:
// called members only.
package com.bytedance.sdk.xbridge.cn.utils

import org.json.JSONObject

object ConvertUtils {
    /** The object's keys and values, nested objects as maps. */
    @JvmStatic
    fun jsonToMap(json: JSONObject): Map<String, Any?> = json.keys().asSequence().associateWith { key ->
        json.opt(key).let { if (it is JSONObject) jsonToMap(it) else if (it == JSONObject.NULL) null else it }
    }
}
