package com.ss.android.lark.conditional.access.network.model.response

/** An answer of the conditional-access service. */
class NetResponse<T>(val data: T)

/** This device as the service knows it. */
data class GetDeviceInfoData(val deviceName: String, val ownership: Int, val applyStatus: Int)

/** Whether declaring the device's ownership is open to this user. */
data class GetDeviceApplySwitchData(val isOpen: Boolean)

/** A declaration the service accepted. */
data class ApplyDeviceData(val ownership: Int, val reason: String)
