package com.bytedance.ee.bear.doccomponent.api

import com.bytedance.ee.bear.doccomponent.api.entity.DocComponentBizEvent

/** What a business host may do with a doc component it embeds: answer the doc's business events. */
interface DocComponentApi {
    fun interface BizEventHandler {
        fun onEvent(event: DocComponentBizEvent)
    }

    /** The handler answers every later event of this name; a later handler replaces it. */
    fun registerBizEventHandler(name: String, handler: BizEventHandler)
}
