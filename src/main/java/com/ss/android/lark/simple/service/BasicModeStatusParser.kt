/*
 * Decodes a PullDeviceBasicModeSettingResponse payload and returns its basic-mode flag, serving as
 * the SDK parser for that pull.
 */
package com.ss.android.lark.simple.service

import com.ss.android.lark.pb.device.PullDeviceBasicModeSettingResponse
import com.ss.android.lark.sdk.SdkSender

internal object BasicModeStatusParser : SdkSender.IParser<Boolean> {

    fun parseBasicModeStatus(byteArray: ByteArray?): Boolean? {
        // Decode exceptions are not caught here, so they propagate to whoever calls parse.
        val response: PullDeviceBasicModeSettingResponse = PullDeviceBasicModeSettingResponse.ADAPTER.decode(byteArray)
        return response.mbasic_mode_status
    }

    override fun parse(bytes: ByteArray?) : Boolean? {
        return parseBasicModeStatus(bytes)
    }
}
