package com.bytedance.ee.bear.wikiv2.home.api

import com.alibaba.fastjson.JSON
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.wikiv2.home2.model.WikiSpaceClassification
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
        return netService.createPuller(NetService.Parser { json ->
            val answer = JSON.parseObject(json)
            NetService.Result<Result>().apply {
                code = answer.getIntValue("code")
                msg = answer.getString("msg")
                data = Result().apply {
                    class_list = answer.getJSONObject("data")?.getJSONArray("class_list")?.mapTo(ArrayList()) {
                        val item = it as com.alibaba.fastjson.JSONObject
                        WikiSpaceClassification(item.getString("space_class_id"), item.getString("space_class_name"))
                    }
                }
            }
        }).pull(request).map { it.data }
    }
}
