package com.bytedance.ee.bear.doccomponent.api.entity

import com.alibaba.fastjson.JSONObject

/** A business event a doc sent to its host, with the way to answer it (absent when none is awaited). */
class DocComponentBizEvent(val name: String, val params: JSONObject, val callBack: Callback?) {
    fun interface Callback {
        fun onResult(result: JSONObject)
    }
}
