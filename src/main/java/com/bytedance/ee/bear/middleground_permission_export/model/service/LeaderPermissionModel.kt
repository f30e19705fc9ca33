package com.bytedance.ee.bear.middleground_permission_export.model.service

import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.middleground_permission_export.model.permission.DocPermission
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.java.KoinJavaComponent

/** The permission model with the docs API's permission requests. */
class LeaderPermissionModel : com.bytedance.ee.bear.middleground_permission_export.model.permission.LeaderPermissionModel() {
    fun getPermissionApi(): PermissionApi = PermissionApi

    object PermissionApi {
        const val PATH = "/space/api/suite/permission/document/actions/"

        /** The user's permissions on the document, delivered on the main thread. */
        fun requestDocPermission(token: String, type: Int): Flowable<DocPermission> {
            val request = NetService.Request<NetService.Result<DocPermission>>(PATH)
            request.addParam("token", token)
            request.addParam("type", type.toString())
            return KoinJavaComponent.get(NetService::class.java)
                .createPuller<NetService.Result<DocPermission>>(object : com.alibaba.fastjson.TypeReference<NetService.Result<DocPermission>>() {}.type)
                .pull(request)
                .map { it.data ?: DocPermission() }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
