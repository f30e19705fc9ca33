package com.bytedance.ee.bear.share

import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.util.io.NonProguard
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

/** What the docs API says of shared things: the share token of a base's record. */
class ShareMetaService {
    class RecordShareMeta : NonProguard {
        var recordShareToken: String? = null
    }

    /** Delivered on the main thread. */
    fun fetchRecordShareMeta(baseToken: String, tableId: String, recordId: String): Flowable<RecordShareMeta> {
        val request = NetService.Request<NetService.Result<RecordShareMeta>>(RECORD_META_PATH)
        request.addParam("token", baseToken)
        request.addParam("table_id", tableId)
        request.addParam("record_id", recordId)
        return KoinJavaComponent.get(NetService::class.java)
            .createPuller<NetService.Result<RecordShareMeta>>(object : com.alibaba.fastjson.TypeReference<NetService.Result<RecordShareMeta>>() {}.type)
            .pull(request)
            .map { it.data ?: RecordShareMeta() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        const val RECORD_META_PATH = "/space/api/bitable/share/record/meta/"
    }
}
