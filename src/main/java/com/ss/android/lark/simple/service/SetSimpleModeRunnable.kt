/*
 * Sends the device basic-mode setting to the SDK as a pass-through PUT request. An inline parser
 * handles the reply: it records the new mode in the service and runs its post-set hook. Both steps
 * happen only if the response decodes, so a malformed reply changes no state.
 */
package com.ss.android.lark.simple.service

import android.content.Context

import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.log.Log
import com.ss.android.lark.pb.device.PutDeviceBasicModeSettingRequest
import com.ss.android.lark.pb.device.PutDeviceBasicModeSettingResponse
import com.bytedance.lark.pb.basic.v1.Command
import com.ss.android.lark.sdk.SdkSender

internal class SetSimpleModeRunnable(
        private val mode: Int,
        private val callback: IGetDataCallback<Boolean>,
        private val service: SimpleModeService,
        private val context: Context
) : Runnable {

    override fun run() {
        // A mode of 1 turns basic mode on, anything else turns it off.
        val builder: PutDeviceBasicModeSettingRequest.Builder = PutDeviceBasicModeSettingRequest.Builder()
                .basicModeStatus(mode == 1)
        SdkSender.sendPassThroughRequest(
                Command.PUT_DEVICE_BASIC_MODE_SETTING,
                builder,
                callback,
                object : SdkSender.IParser<Boolean> {
                    // The decoded response is used only as a validity check; its contents are
                    // ignored. If decoding throws, the mode stays as it was, no hook runs, and the
                    // parser returns false instead of throwing.
                    override fun parse(bytes: ByteArray?): Boolean {
                        return try {
                            Log.i("SimpleModeService", "set simple mode callback")
                            PutDeviceBasicModeSettingResponse.ADAPTER.decode(bytes)
                            // Stores the requested value as given. For example, mode 2 is stored
                            // as 2 even though the request sent basic mode off.
                            service.mode.set(mode)
                            // The hook runs inside the try, so if it throws, the mode has already
                            // been set and the parser still returns false.
                            service.doAfterSetBasicMode(context, mode)
                            true
                        } catch (e: Exception) {
                            Log.e("SimpleModeService", "set simple mode fail ${e.message}")
                            false
                        }
                    }
                })
    }
}
