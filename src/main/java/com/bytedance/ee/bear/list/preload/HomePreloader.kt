package com.bytedance.ee.bear.list.preload

import android.content.Context
import com.alibaba.fastjson.JSON
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.list.common.ListCache
import com.bytedance.ee.bear.list.dto.Document
import com.bytedance.ee.log.Logger
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

/** Pulls the base home page's recent list (the answer's "entities") from the docs API into the ListCache, off the main thread. */
class HomePreloader private constructor(private val objType: Int) {
    fun preload() {
        val request = NetService.Request<NetService.Result<Any>>(RECENT_PATH)
        request.setMethod(2)
        request.addParam("obj_type", objType.toString())
        KoinJavaComponent.get<NetService>(NetService::class.java)
            .createPuller<NetService.Result<Any>>(NetService.Result::class.java)
            .pull(request)
            .subscribeOn(Schedulers.io())
            .subscribe({ result ->
                val entities = JSON.parseObject(JSON.toJSONString(result.data))?.getJSONArray("entities")
                val list = entities?.toJavaList(Document::class.java) ?: emptyList()
                ListCache.getInstance().put(cacheName(objType), list)
            }, { Logger.e(TAG, "recent list failed", it) })
    }

    companion object {
        private const val TAG = "HomePreloader"
        const val RECENT_PATH = "/space/api/explorer/recent/list/"
        /** The object type of a base. */
        const val TYPE_BITABLE = 8

        @JvmStatic
        fun cacheName(objType: Int) = "recent_$objType"

        @JvmStatic
        fun get(context: Context?): HomePreloader = HomePreloader(TYPE_BITABLE)
    }
}
