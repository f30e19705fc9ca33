package com.ss.android.lark.applogbridgeapi.listener

import org.json.JSONObject

/** Hears each analytics event the app sends. */
interface IEventListener {
    fun onEvent(event: String?, params: JSONObject?)
}
