package com.bytedance.ee.bear.wikiv2.wikitreev2.widget.api

import com.alibaba.fastjson.JSON
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.wikiv2.home.api.GetSpaceClassificationPuller
import com.bytedance.ee.bear.wikiv2.home.api.GetSpacePuller
import com.bytedance.ee.bear.wikiv2.home.api.GetStarSpacePuller
import io.reactivex.Flowable

/** The wiki space requests of the docs API. */
object SpacePullers {
    @JvmStatic
    fun getSpacePuller(netService: NetService) = GetSpacePuller(netService)

    @JvmStatic
    fun getStarSpacePuller(netService: NetService) = GetStarSpacePuller(netService)

    @JvmStatic
    fun classificationPuller(netService: NetService) = GetSpaceClassificationPuller(netService)

    @JvmStatic
    fun starSpacePuller(netService: NetService) = StarSpacePuller(netService)

    @JvmStatic
    fun unStarSpacePuller(netService: NetService) = UnStarSpacePuller(netService)

    /** Sends the request and reads the answer's data as type (an empty one when the answer has none). */
    @JvmStatic
    fun <T : Any> pull(netService: NetService, request: NetService.PullRequest, type: Class<T>): Flowable<T> {
        return netService.createPuller(NetService.Parser { json ->
            val answer = JSON.parseObject(json)
            NetService.Result<T>().apply {
                code = answer.getIntValue("code")
                msg = answer.getString("msg")
                data = answer.getJSONObject("data")?.toJavaObject(type)
            }
        }).pull(request).map { it.data ?: type.newInstance() }
    }

    internal fun starRequest(netService: NetService, path: String, spaceId: String): Flowable<Boolean> {
        val request = NetService.SimpleRequest<Any>(path)
        request.setMethod(1)
        request.addParam("space_id", spaceId)
        return pull(netService, request, Any::class.java).map { true }
    }
}

/** Stars a space for the user. */
class StarSpacePuller(private val netService: NetService) {
    class Params(val spaceId: String)

    fun pull(params: Params): Flowable<Boolean> = SpacePullers.starRequest(netService, "/space/api/wiki/v2/space/star/", params.spaceId)
}

/** Takes a space's star away. */
class UnStarSpacePuller(private val netService: NetService) {
    class Params(val spaceId: String)

    fun pull(params: Params): Flowable<Boolean> = SpacePullers.starRequest(netService, "/space/api/wiki/v2/space/unstar/", params.spaceId)
}

