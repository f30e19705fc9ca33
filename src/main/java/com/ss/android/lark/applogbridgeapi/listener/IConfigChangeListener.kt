package com.ss.android.lark.applogbridgeapi.listener

import org.json.JSONObject

interface IConfigChangeListener {
    fun onConfigChange(changed: Boolean, config: JSONObject?)
}
