/*
 * Holds the safe_mode switches that Gson fills in: detection is on by default and the forbid list
 * starts empty, so missing keys keep those defaults.
 */
package com.ss.android.lark.device.security.detection.virtualbox

import com.google.gson.annotations.SerializedName

class VirtualBoxConfig {

    @SerializedName("enable_virtual_box_detect")
    private var enableVirtualBoxDetect: Boolean = true

    @SerializedName("forbid_list")
    private var forbidList: List<String> = emptyList()

    fun getEnableVirtualBoxDetect(): Boolean {
        return enableVirtualBoxDetect
    }

    fun getForbidList(): List<String> {
       return forbidList
    }
}
