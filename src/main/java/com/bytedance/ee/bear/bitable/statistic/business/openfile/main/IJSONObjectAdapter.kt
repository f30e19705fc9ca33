/*
 * Declares a Serializable source that can be turned into an org.json JSONObject when asked,
 * possibly throwing JSONException.
 */
package com.bytedance.ee.bear.bitable.statistic.business.openfile.main

import com.bytedance.ee.util.io.NonProguard
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

interface IJSONObjectAdapter : NonProguard, Serializable {
    @Throws(JSONException::class)
    fun convertToOrgJSONObject(): JSONObject
}
