/*
 * Adapts a fastjson object to the org.json type by writing it to JSON text and parsing that text
 * back.
 */
package com.bytedance.ee.bear.bitable.statistic.business.openfile.main

import com.alibaba.fastjson.JSONObject
import org.json.JSONException

class JSONObjectAdapter(private val fastJsonObject: JSONObject) : IJSONObjectAdapter {

    @Throws(JSONException::class)
    override fun convertToOrgJSONObject(): org.json.JSONObject {
        // The object is serialised on every call, so each conversion reflects the wrapped object's
        // current content.
        val jsonString = fastJsonObject.toJSONString()
        return org.json.JSONObject(jsonString)
    }
}
