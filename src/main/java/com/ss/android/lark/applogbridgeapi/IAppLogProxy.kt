package com.ss.android.lark.applogbridgeapi

import android.accounts.Account
import android.content.Context
import android.os.Bundle
import com.bytedance.applog.h_2
import com.bytedance.applog.i_2
import com.bytedance.applog.network.c
import com.bytedance.applog.t
import com.bytedance.common.utility.NetworkClient
import com.ss.android.lark.applogbridgeapi.config.IAppLogConfig
import com.ss.android.lark.applogbridgeapi.listener.IConfigChangeListener
import com.ss.android.lark.applogbridgeapi.listener.IDeviceIdListener
import com.ss.android.lark.applogbridgeapi.listener.IEventListener
import org.json.JSONObject

/**
 * The app's analytics and device registration (registered in the service map): events, the
 * device's ids, the AB config, the common request parameters and the server URIs.
 */
interface IAppLogProxy {
    /** Hears each new analytics session. */
    interface ISessionHook {
        fun onSessionChanged(sessionId: String?)
    }

    /** Told after all AB versions were cleared. */
    interface ResetAbVersionCallback {
        fun onResetAbVersion()
    }

    fun init(context: Context, config: IAppLogConfig)
    fun isMigrate(context: Context?): Boolean
    fun clearAndReInstall()
    fun setNewUserMode(context: Context?, open: Boolean?)
    fun setNewUserModeForDebugMode(context: Context?)
    fun isNewUserMode(context: Context?): Boolean
    fun methodGetUseNetConfig(url: String?, headerMap: Map<String, String>?): String
    fun manualActivate()
    fun setAppLanguageAndRegion(language: String, deviceRegion: String)
    fun setForbidReportPhoneDetailInfo(forbidReportPhoneDetailInfo: Boolean)
    fun reportPhoneDetailInfo(): Boolean
    fun getAid(): String
    fun addEventObserver(observer: i_2?)
    fun removeEventObserver(observer: i_2?)
    fun <T> getAbConfig(key: String?, defaultValue: T): T
    fun <T> getHeaderValue(key: String?, defaultValue: T): T
    fun getDataObserver(): h_2
    fun addDataObserver(observer: h_2?)
    fun getSsidGroup(ssidMap: MutableMap<String, String>?)
    fun addSessionHook()
    fun addSessionHook(iSessionHook: ISessionHook?)
    fun removeSessionHook(iSessionHook: ISessionHook?)
    fun flush()
    fun onEventV3(event: String, param: JSONObject?)
    fun onEventV3(event: String, params: Bundle?)
    fun onMiscEvent(type: String, yaml: JSONObject)
    fun onEvent(category: String?, tag: String?, label: String?, value: Long?, extValue: Long?, params: JSONObject?)
    fun getSessionId(): String?
    fun getUdid(): String
    fun getIid(): String
    fun getSsid(): String
    fun getUserUniqueID(): String
    fun getDid(): String
    fun getClientUdid(): String
    fun getOpenUdid(): String
    fun getNetConfig(): c?
    fun createNetWorkClient(networkClient: NetworkClient): c
    fun addConfigChangeListener(listener: IConfigChangeListener?)
    fun removeConfigChangeListener(listener: IConfigChangeListener?): Boolean?
    fun getHeader(): JSONObject?
    fun setHeaderInfo(customHeader: HashMap<String, Any>?)
    fun setAccount(account: Account?)
    fun setCustomNetParams(key: String, value: String)
    fun setExtraParams(params: java.util.HashMap<String, String>?)
    fun setUserUniqueID(userUniqueID: String?)
    fun setAbSdkVersion(test: String?)
    fun setResetAbVersionCallback(callback: ResetAbVersionCallback?)
    fun setEnableMigrateByFirstInstallTime(enableMigrateByFirstInstallTime: Boolean?)
    fun onResume(ctx: Context)
    fun onPause(ctx: Context)
    fun addDeviceIdListener(listener: IDeviceIdListener?)
    fun removeDeviceIdListener(listener: IDeviceIdListener?): Boolean?
    fun getInitConfig(): t?
    fun setETVerifyEnable(enable: Boolean?)
    fun setSendLogUrisRuntime(sendLogUris: Array<String>?)
    fun setUriRuntime(uri: String?)
    fun setRegisterUriRuntime(registerUri: String?, mIsNeedAutoUpgrade: Boolean, mIsNeedUnitUpgrade: Boolean)
    fun addEventListener(listener: IEventListener?)
    fun removeEventListener(listener: IEventListener?)
    fun setUidChangedListener(onUidChanged: Runnable?)
    fun getEncryptAndCompress(): Boolean
    fun setEncryptAndCompress(encryptAndCompress: Boolean)
    fun setEventReportEnable(enable: Boolean?)
    fun addNetCommonParams(context: Context?, url: String?, isUrl: Boolean): String
    fun putCommonParams(context: Context?, params: Map<String?, String?>?, isUrl: Boolean)
    fun putCommonParams(params: Map<String?, String?>?, isUrl: Boolean)
}
