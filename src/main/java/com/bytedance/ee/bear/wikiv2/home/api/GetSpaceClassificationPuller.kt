package com.bytedance.ee.bear.wikiv2.home.api

import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.wikiv2.home2.model.WikiSpaceClassification
import com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api.SpacePullers
import io.reactivex.Flowable

/** Pulls the space classes the tenant defined; excludeEmpty leaves out classes with no space. */
class GetSpaceClassificationPuller(private val netService: NetService) {
    class Params(val excludeEmpty: Boolean)

    class Result {
        var class_list: ArrayList<WikiSpaceClassification>? = null
    }

    fun pull(params: Params): Flowable<Result> {
        val request = NetService.SimpleRequest<Any>("/space/api/wiki/v2/space/classification/")
        request.setMethod(2)
        request.addParam("exclude_empty", params.excludeEmpty.toString())
        return SpacePullers.pull(netService, request, JSONObject::class.java).map { data ->
            Result().apply {
                class_list = data.getJSONArray("class_list")?.mapTo(ArrayList()) {
                    val item = it as JSONObject
                    WikiSpaceClassification(item.getString("space_class_id"), item.getString("space_class_name"))
                }
            }
        }
    }
}
