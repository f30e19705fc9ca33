package com.ss.android.lark.passport.infra.util

import com.ss.android.lark.passport.infra.network.PassportNetwork
import com.ss.android.lark.passport.infra.service.PassportServiceLocator
import com.ss.android.lark.passport.signinsdk_api.base.NetworkErrorResult
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import com.ss.android.lark.passport.signinsdk_api.base.network.ResponseModel
import com.ss.android.lark.passport.signinsdk_api.interfaces.DeviceIdCallback
import com.ss.android.lark.passport.signinsdk_api.interfaces.DeviceIdProvider
import org.json.JSONObject

/** This device's id as handed to web pages: encrypted by the passport server, kept once given. */
object DeviceIdUtil {
    @Volatile
    private var encrypted: String? = null

    @JvmStatic
    fun getEncryptedDeviceId(useCache: Boolean, callback: DeviceIdCallback) {
        encrypted?.takeIf { useCache }?.let { return callback.onSuccess(it) }
        val did = PassportServiceLocator.getService(DeviceIdProvider::class.java).getDeviceId()
        PassportNetwork.post("/accounts/device/encrypted_did", JSONObject().put("device_id", did), object : NetworkCallback<com.alibaba.fastjson.JSONObject> {
            override fun onSuccess(response: ResponseModel<com.alibaba.fastjson.JSONObject>) {
                val id = response.data?.getString("encrypted_did")
                if (id.isNullOrEmpty()) callback.onFailure("no encrypted device id") else callback.onSuccess(id.also { encrypted = it })
            }

            override fun onError(networkErrorResult: NetworkErrorResult) = callback.onFailure(
                JSONObject().put("code", networkErrorResult.errorCode).put("errorMsg", networkErrorResult.errorMessage).toString())

            override fun getType() = com.alibaba.fastjson.JSONObject::class.java
        })
    }
}
