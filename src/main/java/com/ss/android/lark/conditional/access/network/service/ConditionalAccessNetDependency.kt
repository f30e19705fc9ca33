package com.ss.android.lark.conditional.access.network.service

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.security.v1.ConditionalAccessState
import com.bytedance.lark.pb.security.v1.DeviceApplyRequest
import com.bytedance.lark.pb.security.v1.DeviceInfo
import com.bytedance.lark.pb.security.v1.GetDeviceApplyInfoRequest
import com.bytedance.lark.pb.security.v1.GetDeviceApplyInfoResponse
import com.bytedance.lark.pb.security.v1.GetDeviceApplySwitchRequest
import com.bytedance.lark.pb.security.v1.GetDeviceApplySwitchResponse
import com.squareup.wire.Message
import com.ss.android.lark.conditional.access.network.model.response.ApplyDeviceData
import com.ss.android.lark.conditional.access.network.model.response.GetDeviceApplySwitchData
import com.ss.android.lark.conditional.access.network.model.response.GetDeviceInfoData
import com.ss.android.lark.conditional.access.network.model.response.NetResponse
import com.ss.android.lark.sdk.SdkSender
import io.reactivex.Single
import java.io.IOException
import javax.inject.Inject

/** The conditional-access service, reached through the client core. */
class ConditionalAccessNetDependency @Inject constructor() {
    enum class DeviceOwnership(val value: Int) { Unknown(0), Personal(1), Company(2) }

    fun getDeviceInfo(): Single<NetResponse<GetDeviceInfoData>> = call(Command.GET_DEVICE_APPLY_INFO, GetDeviceApplyInfoRequest.Builder()) {
        val info = GetDeviceApplyInfoResponse.ADAPTER.decode(it).device_info
        GetDeviceInfoData(info?.device_name.orEmpty(), info?.ownership?.value ?: 0, info?.apply_status ?: 0)
    }

    fun getDeviceApplySwitch(): Single<NetResponse<GetDeviceApplySwitchData>> = call(Command.GET_DEVICE_APPLY_SWITCH, GetDeviceApplySwitchRequest.Builder()) {
        GetDeviceApplySwitchData(GetDeviceApplySwitchResponse.ADAPTER.decode(it).is_open == true)
    }

    fun applyDevice(ownership: Int, reason: String): Single<NetResponse<ApplyDeviceData>> =
        call(Command.DEVICE_APPLY, DeviceApplyRequest.Builder().ownership(DeviceInfo.Ownership.fromValue(ownership)).reason(reason)) {
            ApplyDeviceData(ownership, reason)
        }

    /** Succeeds when the policy lets this device in again, fails while it still denies access. */
    fun sendNetworkPing(): Single<NetResponse<Boolean>> = call(Command.GET_CONDITIONAL_ACCESS_STATE, ConditionalAccessState.Builder()) {
        if (ConditionalAccessState.ADAPTER.decode(it).access_allowed != true) throw IOException("access still denied")
        true
    }

    private fun <T> call(command: Command, request: Message.Builder<*, *>, parse: (ByteArray) -> T): Single<NetResponse<T>> =
        Single.fromCallable {
            val response = SdkSender.sendRequest(command, request) { bytes -> parse(bytes) }
            response.error?.let { throw IOException(it.toString()) }
            NetResponse(response.data)
        }
}
