/*
 * Maps the custom_exception_config_android app setting; its safe_mode object becomes a
 * VirtualBoxConfig, which keeps its defaults when the key is missing.
 */
package com.ss.android.lark.device.security.detection.virtualbox

import com.google.gson.annotations.SerializedName
import com.ss.android.lark.appsetting.annotation.AppConfig

@AppConfig(key = "custom_exception_config_android")
class CustomExceptionConfig {

    @SerializedName("safe_mode")
    private var safeMode: VirtualBoxConfig = VirtualBoxConfig()

    fun getSafeMode(): VirtualBoxConfig {
        return safeMode
    }

}
