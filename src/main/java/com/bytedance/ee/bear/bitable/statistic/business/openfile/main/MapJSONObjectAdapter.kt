/*
 * Wraps a HashMap and builds an org.json JSONObject from it with the map constructor each time it
 * is converted.
 */
package com.bytedance.ee.bear.bitable.statistic.business.openfile.main

import org.json.JSONObject

class MapJSONObjectAdapter(private val map: HashMap<String, Any>) : IJSONObjectAdapter {

    override fun convertToOrgJSONObject(): JSONObject {
        return JSONObject(map)
    }
}
