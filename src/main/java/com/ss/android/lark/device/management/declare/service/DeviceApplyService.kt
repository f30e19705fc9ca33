/*
 * Wraps three device-apply commands as single-result RxJava calls over the injected RustClient.
 * Each method fills a protobuf request builder and pairs it with the matching response ADAPTER and
 * Command in a RustRequest. It then enqueues the call, and singleOrError turns the result into a
 * Single that errors rather than completing empty. No state is kept between calls, so they can be
 * made in any order.
 */
package com.ss.android.lark.device.management.declare.service

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.security.v1.DeviceApplyRequest
import com.bytedance.lark.pb.security.v1.DeviceApplyResponse
import com.bytedance.lark.pb.security.v1.DeviceInfo
import com.bytedance.lark.pb.security.v1.GetDeviceApplyInfoRequest
import com.bytedance.lark.pb.security.v1.GetDeviceApplyInfoResponse
import com.bytedance.lark.pb.security.v1.GetDeviceApplySwitchRequest
import com.bytedance.lark.pb.security.v1.GetDeviceApplySwitchResponse
import com.bytedance.lark.rustclient.api.RustClient
import com.bytedance.lark.rustclient.api.RustRequest
import com.bytedance.lark.rustclient.api.RustResponse
import com.bytedance.lark.sdk.refactor.RefactorScope
import com.ss.android.lark.passportc.dwarf.UserScope
import io.reactivex.Single
import javax.inject.Inject

@UserScope
class DeviceApplyService @Inject constructor(
    private val userClient: RustClient
) {

    /**
     * 获取设备申领页信息
     */
    fun getDeviceApplyInfo(): Single<RustResponse<RefactorScope, GetDeviceApplyInfoResponse>> {
        // The builder is passed with no fields set; RustRequest takes the builder itself rather
        // than a built message.
        val requestBuilder = GetDeviceApplyInfoRequest.Builder()
        val request = RustRequest(
            requestBuilder,
            GetDeviceApplyInfoResponse.ADAPTER,
            Command.GET_DEVICE_APPLY_INFO
        )
        return userClient.newCall(request).enqueue().singleOrError()
    }

    /**
     * 获取设备申领开关
     */
    fun getDeviceApplySwitch(): Single<RustResponse<RefactorScope, GetDeviceApplySwitchResponse>> {
        val requestBuilder = GetDeviceApplySwitchRequest.Builder()
        // The adapter must match the command, because it decodes the reply bytes into
        // GetDeviceApplySwitchResponse.
        val request = RustRequest(
            requestBuilder,
            GetDeviceApplySwitchResponse.ADAPTER,
            Command.GET_DEVICE_APPLY_SWITCH
        )
        return userClient.newCall(request).enqueue().singleOrError()
    }

    /**
     * 按设备归属提交设备申领
     */
    fun applyDevice(
        ownership: DeviceInfo.Ownership
    ): Single<RustResponse<RefactorScope, DeviceApplyResponse>> {
        // Ownership is the only field set on this request, so the caller alone decides which
        // DeviceInfo.Ownership value is submitted.
        val requestBuilder = DeviceApplyRequest.Builder().ownership(
            ownership
        )
        // DEVICE_APPLY pairs with DeviceApplyResponse.ADAPTER; a mismatched adapter would decode
        // the reply as the wrong message.
        val request = RustRequest(
            requestBuilder,
            DeviceApplyResponse.ADAPTER,
            Command.DEVICE_APPLY
        )
        return userClient.newCall(request).enqueue().singleOrError()
    }

}
