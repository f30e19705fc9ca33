package com.ss.android.lark.analytics.params

import org.json.JSONObject

/** The parameters of the view event of a newly generated third-party client code: where it was made. */
class EmailAfterGenerateViewParams private constructor(private val from: String) {
    fun toJson(): JSONObject = JSONObject().put("from", from)

    companion object {
        @JvmField
        val DEFAULT = EmailAfterGenerateViewParams("third_party_client_setting")
    }
}
