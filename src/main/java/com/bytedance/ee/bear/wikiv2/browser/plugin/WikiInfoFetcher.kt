package com.bytedance.ee.bear.wikiv2.browser.plugin

import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.contract.route.parcelable.WikiInfo
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api.SpacePullers
import io.reactivex.Flowable

/** Pulls a wiki node's info (its space, document and title) from the docs API. */
object WikiInfoFetcher {
    @JvmStatic
    fun fetch(netService: NetService, wikiToken: String): Flowable<WikiInfo> {
        val request = NetService.SimpleRequest<Any>("/space/api/wiki/v2/tree/get_node/")
        request.setMethod(2)
        request.addParam("wiki_token", wikiToken)
        return SpacePullers.pull(netService, request, JSONObject::class.java).map {
            WikiInfo(it.getString("space_id"), wikiToken, it.getString("obj_token"), it.getIntValue("obj_type"), it.getString("title"))
        }
    }
}
