package com.ss.android.lark.mm.statistics.hitpoint

import org.json.JSONObject

/** Builds the parameters of a minutes analytics event. */
class HitPointBuilder private constructor() {
    private val params = JSONObject()

    /** The page the user came in from. */
    fun entryPage(page: String) = apply { params.put("entry_page", page) }

    fun build(): JSONObject = params

    companion object {
        @JvmStatic
        fun create() = HitPointBuilder()
    }
}
