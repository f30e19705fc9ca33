package com.ss.android.lark.passport.signinsdk_api.interfaces

/** This device's id as the device register gave it. */
interface DeviceIdProvider {
    fun getDeviceId(): String
}

interface DeviceIdCallback {
    fun onSuccess(deviceId: String)

    fun onFailure(errorStr: String)
}
