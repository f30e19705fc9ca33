/*
 * Gson-mapped compatibility section holding a frequency limit, a force-upgrade flag, and title and
 * content string maps; the two counters can't be set from outside.
 */
package com.ss.android.lark.meego.wrapper.compatibility

import com.google.gson.annotations.SerializedName

class CompatibilityConfigValue {
    @SerializedName("freq_limit")
    var frequencyLimit: Int = 0
        private set
    @SerializedName("force_upgrade")
    var forceUpgrade = false
        private set
    @SerializedName("title") val titleMap: Map<String, String> = mapOf()
    @SerializedName("content") val contentMap: Map<String, String> = mapOf()

}
