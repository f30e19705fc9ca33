package com.bytedance.ee.bear.wikiv2.home.api

import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api.SpacePullers
import io.reactivex.Flowable

/** Pulls a page of the spaces the user starred. */
class GetStarSpacePuller(private val netService: NetService) {
    class Params {
        var size: Int = 0
        var last_label: String? = null
    }

    fun pull(params: Params): Flowable<SpaceListResult> {
        val request = NetService.SimpleRequest<Any>("/space/api/wiki/v2/space/star_list/")
        request.setMethod(2)
        request.addParam("size", params.size.toString())
        params.last_label?.let { request.addParam("last_label", it) }
        return SpacePullers.pull(netService, request, SpaceListResult::class.java)
    }
}
