package com.bytedance.ee.bear.wikiv2.home.api

import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api.SpacePullers
import io.reactivex.Flowable

/** Pulls a page of the spaces the user visited, optionally of one type (0 team, 1 personal) or class. */
class GetSpacePuller(private val netService: NetService) {
    class Params {
        var type: Int? = null
        var size: Int = 0
        var last_label: String? = null
        var space_class_id: String? = null
    }

    fun pull(params: Params): Flowable<SpaceListResult> {
        val request = NetService.SimpleRequest<Any>("/space/api/wiki/v2/space/list/")
        request.setMethod(2)
        params.type?.let { request.addParam("type", it.toString()) }
        request.addParam("size", params.size.toString())
        params.last_label?.let { request.addParam("last_label", it) }
        params.space_class_id?.let { request.addParam("space_class_id", it) }
        return SpacePullers.pull(netService, request, SpaceListResult::class.java)
    }
}
