/*
 * Holds audio and Bluetooth tuning values as process-wide properties with built-in defaults, and
 * overwrites them from the remote config entry keyed "vc_remote_audio_setting" when the object is
 * first initialized. The init block asks SettingManager for an AudioRemoteSettings, whose fields
 * are filled from JSON by their SerializedName keys. Each non-null field replaces its default, and
 * a null field keeps it. Most properties have private setters, so only init changes them, while
 * the two lists, the hint count and the delay can also be reassigned by callers.
 */
package com.ss.android.vc.meeting.module.audio

import com.google.gson.annotations.SerializedName
import com.ss.android.lark.appsetting.annotation.AppConfig
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.vc.common.log.VcLogger

/**
 * Kotlin runs the init block once, on first access, so every property read already sees the remote
 * values or the defaults.
 */
object AudioRemoteSettingsService {
    @JvmStatic
    var resetScoWhenRetry: Boolean = false
        private set

    @JvmStatic
    var changeModeOwner: Boolean = true
        private set

    @JvmStatic
    var btDeviceBlackList: MutableList<String>? = null

    @JvmStatic
    var btDeviceWhiteList: MutableList<String>? = null

    @JvmStatic
    var showBtPermissionHintCount: Int = 3

    @JvmStatic
    var activeDeviceChangeOpt: Boolean = true
        private set

    @JvmStatic
    var fixAudioRecoveryWhenFocus: Boolean = true
        private set

    @JvmStatic
    var checkBluetoothDeviceOptForM: Boolean = false
        private set

    @JvmStatic
    var checkBluetoothDeviceOptForS: Boolean = false
        private set

    @JvmStatic
    var preloadBluetoothProfile: Boolean = false
        private set

    @JvmStatic
    var ignoreInconsistentBtBroadcast: Boolean = true
        private set

    @JvmStatic
    var recoveryAudioRouteDelayTime: Int = 1200

    @JvmStatic
    var btBroadcastRateLimit: Boolean = true
        private set

    init {
        try {
            // A null result skips the whole let block, leaving every default untouched.
            val remoteSettings = SettingManager.getInstance().get(AudioRemoteSettings::class.java)
            remoteSettings?.let {
                // Unlike the other fields, the lists are copied even when null, so a config
                // without "bt_black_list" sets btDeviceBlackList to null.
                btDeviceBlackList = it.btDeviceBlackList
                btDeviceWhiteList = it.btDeviceWhiteList
                // If the config omits show_bt_permission_hint_count, the field is null, run is
                // skipped and the default 3 stays; a value of 5 replaces it with 5.
                it.showBtPermissionHintCount?.run { showBtPermissionHintCount = this }
                it.recoveryAudioRouteDelayTime?.run { recoveryAudioRouteDelayTime = this }
                it.activeDeviceChangeOpt?.run { activeDeviceChangeOpt = this }
                it.fixAudioRecoveryWhenFocus?.run { fixAudioRecoveryWhenFocus = this }
                it.checkBluetoothDeviceOptForM?.run{ checkBluetoothDeviceOptForM = this}
                it.checkBluetoothDeviceOptForS?.run{ checkBluetoothDeviceOptForS = this}
                it.preloadBluetoothProfile?.run{ preloadBluetoothProfile = this}
                it.ignoreInconsistentBtBroadcast?.run{ ignoreInconsistentBtBroadcast = this}
                it.btBroadcastRateLimit?.run{ btBroadcastRateLimit = this}
                it.resetScoWhenRetry?.run{ resetScoWhenRetry = this}
                it.changeModeOwner?.run{ changeModeOwner = this}
                VcLogger.i("AudioRemoteSettingsService", "[initAudioRemoteSettingsService]", remoteSettings.toString())
            }
        } catch (e: Exception) {
            // Assignments run in order, so an exception partway keeps the values already copied
            // and leaves the rest at their defaults.
            VcLogger.i("AudioRemoteSettingsService", "[initAudioRemoteSettingsService2]", e.message.toString())
        }
    }

    /**
     * Each SerializedName gives the JSON key for its field, and most keys match the Kotlin names
     * exactly.
     */
    @AppConfig(key = "vc_remote_audio_setting")
    data class AudioRemoteSettings(
        @SerializedName("bt_black_list")
        val btDeviceBlackList: MutableList<String>?,
        @SerializedName("bt_white_list")
        val btDeviceWhiteList: MutableList<String>?,
        @SerializedName("show_bt_permission_hint_count")
        val showBtPermissionHintCount: Int?,
        @SerializedName("activeDeviceChangeOpt")
        val activeDeviceChangeOpt: Boolean?,
        @SerializedName("fixAudioRecoveryWhenFocus")
        val fixAudioRecoveryWhenFocus: Boolean?,
        @SerializedName("checkBluetoothDeviceOptForM")
        val checkBluetoothDeviceOptForM: Boolean?,
        @SerializedName("checkBluetoothDeviceOptForS")
        val checkBluetoothDeviceOptForS: Boolean?,
        @SerializedName("preloadBluetoothProfile")
        val preloadBluetoothProfile: Boolean?,
        @SerializedName("ignoreInconsistentBtBroadcast")
        val ignoreInconsistentBtBroadcast: Boolean?,
        @SerializedName("btBroadcastRateLimit")
        val btBroadcastRateLimit: Boolean?,
        @SerializedName("resetScoWhenRetry")
        val resetScoWhenRetry: Boolean?,
        @SerializedName("changeModeOwner")
        val changeModeOwner: Boolean?,
        @SerializedName("recoveryAudioRouteDelayTime")
        val recoveryAudioRouteDelayTime: Int?
    )
}
