/*
 * Adapts the IAppLogProxy interface onto one shared analytics SDK object, sAppLog, and forwards
 * identifiers, events, headers, common parameters and runtime endpoint changes to it. init must
 * run first. It stores the application context and config, builds an init config and hands both to
 * sAppLog, and several later setters do nothing unless sConfig has been set. The SDK calls back
 * into sDataObserver and SessionHook, which pass device-id, config and session changes on to
 * listeners held in static lists. Each list is guarded by synchronizing on itself and is copied
 * before callbacks, so a listener can register or unregister during a notification without holding
 * the lock. Outgoing request bodies go through NetworkClientProxy, which may gzip and encrypt them
 * through transformStrToByte.
 */
package com.ss.android.lark.applogbridge

import android.accounts.Account
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.bytedance.applog.Level
import com.bytedance.applog.encryptor.EncryptorUtil
import com.bytedance.applog.g_2
import com.bytedance.applog.h_2
import com.bytedance.applog.i_2
import com.bytedance.applog.j_2
import com.bytedance.applog.manager.i
import com.bytedance.applog.network.RangersHttpException
import com.bytedance.applog.network.c
import com.bytedance.applog.s
import com.bytedance.applog.t
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.claymore.ClaymoreImpl
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.norriren.framework.thread.CoreThreadPool
import com.norriren.framework.utils.DevEnvUtil
import com.ss.android.lark.applogbridge.paramsfix.IParamFix
import com.ss.android.lark.applogbridgeapi.IAppLogProxy
import com.ss.android.lark.applogbridgeapi.common.AppLogInitConfigFactory
import com.ss.android.lark.applogbridgeapi.common.Constant
import com.ss.android.lark.applogbridgeapi.config.IAppLogConfig
import com.ss.android.lark.applogbridgeapi.listener.IConfigChangeListener
import com.ss.android.lark.applogbridgeapi.listener.IDeviceIdListener
import com.ss.android.lark.applogbridgeapi.listener.IEventListener
import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.log.Log
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Arrays
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.ScheduledExecutorService
import java.util.zip.GZIPOutputStream
import org.json.JSONException
import org.json.JSONObject

/**
 * The annotation registers this class as the IAppLogProxy implementation for the Claymore service
 * loader, the same loader used below to fetch IParamFix.
 */
@ClaymoreImpl(IAppLogProxy::class)
class AppLogProxyImplToB : IAppLogProxy {
    /**
     * Companion state is static, so every instance of this class shares one SDK object, one set of
     * listener lists and one session hook.
     */
    companion object {
        private var sContext: Application? = null
        private var sConfig: IAppLogConfig? = null
        /**
         * Holds the last prefixed list from setSendLogUrisRuntime; setUriRuntime prefers it over
         * the config's defaults when it is non-empty.
         */
        private var sSendLogUrls: Array<String>? = null
        /**
         * Runs after setUserUniqueID, and at once from setUidChangedListener when a user unique id
         * already exists.
         */
        private var sOnUidChanged: Runnable? = null
        /**
         * Every forwarding method in this class calls this shared object, so replacing it
         * redirects all of them.
         */
        var sAppLog: g_2 = com.bytedance.applog.a_2.c()

        const val TAG = "AppLogProxyImplToB"

        /**
         * Guarded by synchronizing on the list itself; SessionHook copies it under that lock
         * before notifying.
         */
        val SESSION_HOOKLIST = ArrayList<IAppLogProxy.ISessionHook>()
        /**
         * Weak references let registered listeners be garbage collected; the notify methods skip
         * entries whose referent has been cleared.
         */
        private val DEVICEID_LISTENERS = ArrayList<WeakReference<IDeviceIdListener>>()
        private val CONFIG_CHANGE_LISTENERS = ArrayList<WeakReference<IConfigChangeListener>>()

        /**
         * Created eagerly; removeSessionHook unregisters it and sets it to null when the last hook
         * goes, and addSessionHook creates a new one.
         */
        private var sAppLogSessionHook: SessionHook? = SessionHook()
        /**
         * Checked only by the two onEventV3 overloads; onEvent and onMiscEvent record events even
         * when this is false.
         */
        private var sEventReportEnable = true

        /**
         * Accumulates every setCustomNetParams pair; the whole map, not just the new pair, is
         * handed to setExtraParams each time.
         */
        private val mNetParamsMap = HashMap<String, String>()

        /**
         * A copy-on-write set lets EventDispatchTask iterate on the pool thread while add and
         * remove run on other threads.
         */
        val eventListeners = CopyOnWriteArraySet<WeakReference<IEventListener>>()
        private val mThreadPool: ScheduledExecutorService =
            CoreThreadPool.getDefault().getSingleScheduledThreadPool("AppLog")
    }

    /**
     * Registered with sAppLog as its session callback; it records the latest session id and passes
     * it to each hook in SESSION_HOOKLIST.
     */
    class SessionHook : s {

        /**
         * Starts as an empty string, so getSessionId returns "" until the first session callback
         * arrives.
         */
        private var sessionId: String? = ""
        override fun a(time: Long, sessionId: String) {
            if (this.sessionId == null) {
                this.sessionId = sessionId
            }
            // Together with the null check above, this leaves the stored id equal to the incoming
            // one after every call.
            if (!TextUtils.equals(
                    this.sessionId,
                    sessionId
                )
            ) {
                this.sessionId = sessionId
            }
            // Hooks are called on a copy taken under the lock, so a hook that adds or removes
            // session hooks does not change the list being walked.
            val localList: ArrayList<IAppLogProxy.ISessionHook> =
                synchronized(SESSION_HOOKLIST) {
                    arrayListOf<IAppLogProxy.ISessionHook>().also {
                        it.addAll(SESSION_HOOKLIST)
                    }
                }
            // Every hook is called on each callback, even when the session id did not change.
            localList.forEach {
                it.onSessionChanged(sessionId)
            }
        }

        fun getSessionId(): String? {
            return sessionId
        }
    }

    /**
     * Adapts NetworkClient to the SDK's request interface and runs POST bodies through the owning
     * instance's transformStrToByte.
     */
    class NetworkClientProxy(
        private val mNetworkClient: NetworkClient,
        private val mImpl: AppLogProxyImplToB
    ) : c {
        override fun a(
            requestType: Byte,
            requestUrl: String?,
            postData: JSONObject?,
            header: Map<String, String>?,
            dataType: Byte,
            addRawData: Boolean,
            timeout: Int
        ): ByteArray {
            // requestType 0 sends a GET and 1 sends a POST; any other value returns an empty array
            // without making a request.
            return when (requestType.toInt()) {
                0 -> {
                    val reqContext = NetworkClient.ReqContext()
                    // Asks the client to append its common parameters to the request.
                    reqContext.addCommonParams = true
                    val responseResult =
                        mNetworkClient.get(
                            requestUrl,
                            header,
                            reqContext
                        )
                    responseResult.toByteArray()
                }

                1 -> {
                    val reqContext = NetworkClient.ReqContext()
                    reqContext.addCommonParams = true
                    val responseResult =
                        mNetworkClient.post(
                            requestUrl,
                            mImpl.transformStrToByte(
                                postData.toString()
                            ),
                            header,
                            reqContext
                        )
                    responseResult.toByteArray()
                }

                else -> ByteArray(0)
            }
        }
    }

    /**
     * A null context gives false; otherwise the answer comes from the migrate helper built for
     * that context.
     */
    override fun isMigrate(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        return com.bytedance.applog.migrate.a_2.a(context).b()
    }

    override fun clearAndReInstall() {
    }

    /**
     * Turns a request body into bytes. When sAppLog.o() is false the body is written as plain
     * bytes; otherwise it is gzipped. Both paths then go through encrypt. Any exception, including
     * a null contentStr hitting !!, is logged and swallowed, so whatever reached the buffer is
     * still encrypted and returned; for a null body that is an empty buffer.
     */
    @Throws(IOException::class)
    fun transformStrToByte(contentStr: String?): ByteArray? {
        var gunzipOutputStream: GZIPOutputStream? = null
        // The 8 KiB figure is only the starting capacity; the stream grows for larger bodies.
        val bos = ByteArrayOutputStream(8 * 1024)
        try {
            if (!sAppLog.o()) {
                bos.write(contentStr!!.toByteArray())
            } else {
                gunzipOutputStream = GZIPOutputStream(bos)
                gunzipOutputStream.write(contentStr!!.toByteArray())
            }
        } catch (e: Throwable) {
            Log.i(
                TAG,
                "Convert string to bytes failed"
            )
        } finally {
            // Closing the gzip stream writes the remaining compressed data and the trailer, so it
            // must happen before bos is read.
            gunzipOutputStream?.close()
        }
        val postData = bos.toByteArray()
        return encrypt(postData)
    }

    /**
     * Tests the same sAppLog.o() flag as transformStrToByte, so plain bodies come back unchanged
     * and only gzipped ones are encrypted.
     */
    private fun encrypt(data: ByteArray): ByteArray? {
        return if (sAppLog.o()) {
            // if the init config provides an encryptor, encrypt with it
            if (sAppLog.g() != null && sAppLog.g().p() != null) {
                sAppLog.g().p().a(data, data.size)
            } else EncryptorUtil.a(data, data.size)
        } else data
    }

    override fun setNewUserMode(context: Context?, open: Boolean?) {
    }

    override fun setNewUserModeForDebugMode(context: Context?) {
    }

    @Throws(RangersHttpException::class)
    override fun methodGetUseNetConfig(url: String?, headerMap: Map<String, String>?): String {
        val netClient = sConfig?.getNetConfig()
        val response = netClient?.a(
            0,
            url,
            null,
            headerMap,
            0,
            true,
            0
        )
        if (response != null) {
            return String(response)
        }
        return ""
    }

    override fun isNewUserMode(context: Context?): Boolean {
        return sAppLog.B()
    }

    override fun manualActivate() {
        sAppLog.p()
    }

    override fun setAppLanguageAndRegion(language: String, deviceRegion: String) {
    }

    override fun setForbidReportPhoneDetailInfo(forbidReportPhoneDetailInfo: Boolean) {
        sAppLog.d(forbidReportPhoneDetailInfo)
    }

    override fun reportPhoneDetailInfo(): Boolean {
        return sAppLog.q()
    }

    override fun getAid(): String {
        return sAppLog.n()
    }

    /**
     * A null observer is ignored rather than passed to the SDK.
     */
    override fun addEventObserver(observer: i_2?) {
        if (observer != null) {
            sAppLog.a(observer)
        }
    }

    override fun removeEventObserver(observer: i_2?) {
        if (observer != null) {
            sAppLog.b(observer)
        }
    }

    override fun <T> getAbConfig(key: String?, defaultValue: T): T {
        return sAppLog.b(key, defaultValue)
    }

    override fun <T> getHeaderValue(key: String?, defaultValue: T): T {
        return sAppLog.a(key, defaultValue, null)
    }

    /**
     * Returns this class's own observer, which forwards config and device-id callbacks to the
     * listener lists.
     */
    override fun getDataObserver(): h_2 {
        return sDataObserver
    }

    /**
     * Unlike addEventObserver, this forwards the observer even when it is null.
     */
    override fun addDataObserver(observer: h_2?) {
        sAppLog.a(observer)
    }

    // fills the given map with the ssid group
    override fun getSsidGroup(ssidMap: MutableMap<String, String>?) {
        // After the SDK fills the map, exactly four entries are expected; a null map or any other
        // size is only logged and nothing is thrown.
        sAppLog.a(ssidMap)
        if (ssidMap == null || ssidMap.size != 4) {
            Log.e(TAG, "getSsidGroup not right, param size is ${ssidMap?.size}")
        }
    }

    override fun addSessionHook() {
        // Registers whatever the field holds now, which is null after removeSessionHook has
        // emptied the hook list.
        sAppLog.a(sAppLogSessionHook)
    }

    /**
     * Must run before the runtime setters: it stores sContext and sConfig, which later calls read.
     * It builds the init config from the factory, applies debug, feature-gate and fixed settings,
     * language and region, then hands it to sAppLog along with the user unique id.
     */
    override fun init(context: Context, config: IAppLogConfig) {
        Log.i(TAG, "init start")
        // The cast throws ClassCastException if the application context is not an Application.
        sContext = context.applicationContext as Application
        sConfig = config
        val initConfig: t = AppLogInitConfigFactory.create(context, config)
        // for debug mode
        if (DevEnvUtil.isDebugMode(context)) {
            initConfig.c(UUID.randomUUID().toString())
            initConfig.j(false)
            initConfig.i(false)
            initConfig.g(false)
            initConfig.e(false)
        }
        setUniversalDID(config, initConfig)
        val service = FeatureGatingModule.getFeatureGatingService()
        // The feature gate can only switch this setting on; when the gate is off the factory's
        // value stays.
        if (service.isEnable("applog_log_settings_enable")) {
            initConfig.h(true)
        }
        // These three are set on every init, debug or not.
        initConfig.l(false)
        initConfig.f(config.getInitOption())
        initConfig.d(false)
        // 设置AB Version重置回调
        initConfig.a(object : i.a_2 {
            override fun a() {
                Log.i(
                    TAG,
                    "onAfterClearAllAb"
                )
                // The callback field is read when the reset happens, so a callback set after init
                // is still called.
                resetAbVersionCallback?.onResetAbVersion()
            }
        })
        setOneKeyMigrateDetectEnable(config, initConfig)
        setAppLanguageAndRegion(config, initConfig)
        // Makes the same call setEncryptAndCompress would make with true, before sAppLog receives
        // the init config.
        sAppLog.c(true)

        sAppLog.a(context, initConfig)

        // Sends the config's id through the same call setUserUniqueID uses, but does not run
        // sOnUidChanged.
        sAppLog.a(config.getUserUniqueId())

        Log.i(TAG, "init finish")
    }

    override fun flush() {
        sAppLog.i()
    }

    private fun setOneKeyMigrateDetectEnable(config: IAppLogConfig, initConfig: t) {
    }

    /**
     * The public override below unwraps its nullable argument with !! and delegates here.
     */
    fun setEnableMigrateByFirstInstallTime(enableMigrateByFirstInstallTime: Boolean) {
        com.bytedance.applog.a_2.a(enableMigrateByFirstInstallTime)
    }

    /**
     * Only the two onEventV3 overloads read this flag.
     */
    fun setEventReportEnable(enable: Boolean) {
        sEventReportEnable = enable
    }

    private fun setUniversalDID(config: IAppLogConfig, initConfig: t) {
        // The config's universal DID goes into the init config unchanged.
        initConfig.m(config.getUniversalDid())
    }

    /**
     * Language is passed as is and country is upper-cased, so Locale("en", "us") gives "en" and
     * "US"; a null locale passes null for both.
     */
    private fun setAppLanguageAndRegion(config: IAppLogConfig, initConfig: t) {
        initConfig.a(config.getLocale()?.language)
        initConfig.b(config.getLocale()?.country?.uppercase(Locale.getDefault()))
    }

    /**
     * When reporting is disabled the event is logged and dropped, and no listener hears of it.
     * Otherwise it is recorded and then posted to the event listeners on mThreadPool.
     */
    override fun onEventV3(event: String, param: JSONObject?) {
        if (!sEventReportEnable) {
            Log.e(TAG, "event report not enabled!")
            return
        }
        sAppLog.a(event, param)
        notifyOnEvent(event, param)
    }

    override fun onMiscEvent(type: String, yaml: JSONObject) {
        sAppLog.b(type, yaml)
    }

    /**
     * This Bundle overload records the event but does not notify event listeners.
     */
    override fun onEventV3(event: String, params: Bundle?) {
        if (!sEventReportEnable) {
            Log.e(TAG, "event report not enabled!")
            return
        }
        sAppLog.a(event, params)
    }

    /**
     * Wraps the legacy fields in one JSON object and records it under the name "tag, label". For
     * example, tag "click" with label "btn" gives "click, btn". A null label gives the name
     * "click, null", and because JSONObject.put with a null value removes the key, no "label" key
     * is stored.
     */
    @Throws(JSONException::class)
    fun onEvent(
        category: String,
        tag: String,
        label: String?,
        value: Long,
        extValue: Long,
        params: JSONObject?
    ) {
        val eventParams = JSONObject()
        eventParams.put("category", category)
        eventParams.put("tag", tag)
        eventParams.put("label", label)
        eventParams.put("value", value)
        eventParams.put("ext_value", extValue)
        eventParams.put("params", params)
        sAppLog.a("$tag, $label", eventParams)
    }

    @Throws(JSONException::class)
    override fun onEvent(
        category: String?,
        tag: String?,
        label: String?,
        value: Long?,
        extValue: Long?,
        params: JSONObject?
    ) {
        // A null category, tag, value or extValue throws NullPointerException here, before
        // anything is recorded.
        onEvent(category!!, tag!!, label, value!!, extValue!!, params)
    }

    private fun notifyOnEvent(event: String?, params: JSONObject?) {
        // Listeners are called on the pool thread, not on the caller's thread.
        mThreadPool.execute(EventDispatchTask(event, params))
    }

    override fun getSessionId(): String? {
        // Returns null after removeSessionHook has dropped the hook.
        return sAppLogSessionHook?.getSessionId()
    }

    override fun getUdid(): String {
        return sAppLog.s()
    }

    override fun getIid(): String {
        return sAppLog.t()
    }

    override fun getSsid(): String {
        return sAppLog.u()
    }

    override fun getUserUniqueID(): String {
        return sAppLog.v()
    }

    override fun getDid(): String {
        // Every read of the device id is logged.
        val did = sAppLog.r()
        Log.i(TAG, "did: $did")
        return did
    }

    override fun getClientUdid(): String {
        return sAppLog.w()
    }

    override fun getOpenUdid(): String {
        return sAppLog.x()
    }

    override fun getNetConfig(): c? {
        return sConfig?.getNetConfig()
    }

    override fun createNetWorkClient(networkClient: NetworkClient): c {
        // Each call wraps the given client in a new proxy tied to this instance.
        return NetworkClientProxy(networkClient, this)
    }

    /**
     * Null is ignored, and add skips a listener that is already registered and still referenced.
     */
    override fun addConfigChangeListener(listener: IConfigChangeListener?) {
        if (listener == null) return

        synchronized(CONFIG_CHANGE_LISTENERS) {
            add(listener, CONFIG_CHANGE_LISTENERS)
        }
    }

    /**
     * Returns false for null; true only when a registered entry matched and was removed.
     */
    override fun removeConfigChangeListener(listener: IConfigChangeListener?): Boolean? {
        if (listener == null) return false

        synchronized(CONFIG_CHANGE_LISTENERS) {
            return remove(listener, CONFIG_CHANGE_LISTENERS.iterator())
        }
    }

    override fun getHeader(): JSONObject? {
        return sAppLog.A()
    }

    override fun setHeaderInfo(customHeader: HashMap<String, Any>?) {
        sAppLog.a(customHeader)
    }

    override fun setAccount(account: Account?) {
        sAppLog.a(account)
    }

    override fun setCustomNetParams(key: String, value: String) {
        mNetParamsMap[key] = value
        setExtraParams(mNetParamsMap)
    }

    /**
     * A non-null empty map is ignored, while a null map is still wrapped and passed on. The
     * provider keeps the map it is given, so for setCustomNetParams it holds mNetParamsMap itself
     * rather than a copy.
     */
    override fun setExtraParams(params: java.util.HashMap<String, String>?) {
        if (params != null && params.isEmpty()) return
        sAppLog.a(ExtraParamsProvider(params))
    }

    override fun setUserUniqueID(userUniqueID: String?) {
        // A null id skips the SDK call, but sOnUidChanged still runs.
        if (userUniqueID != null) {
            sAppLog.a(userUniqueID)
        }
        sOnUidChanged?.run()
    }

    override fun setAbSdkVersion(test: String?) {
        // A null version string is ignored.
        if (test != null) {
            sAppLog.c(test)
        }
    }

    override fun setResetAbVersionCallback(callback: IAppLogProxy.ResetAbVersionCallback?) {
        // Read by the reset callback installed in init at the moment a reset happens.
        this.resetAbVersionCallback = callback
    }

    override fun setEnableMigrateByFirstInstallTime(enableMigrateByFirstInstallTime: Boolean?) {
        setEnableMigrateByFirstInstallTime(enableMigrateByFirstInstallTime!!)
    }

    override fun onResume(ctx: Context) {
        // Only Activity contexts are forwarded; any other context is ignored.
        if (ctx is Activity) {
            sAppLog.b(ctx)
        }
    }

    override fun onPause(ctx: Context) {
        // Only Activity contexts are forwarded; any other context is ignored.
        if (ctx is Activity) {
            sAppLog.c(ctx)
        }
    }

    override fun addDeviceIdListener(listener: IDeviceIdListener?) {
        if (listener == null) return

        synchronized(DEVICEID_LISTENERS) {
            add(listener, DEVICEID_LISTENERS)
        }
    }

    override fun removeDeviceIdListener(listener: IDeviceIdListener?): Boolean? {
        if (listener == null) return false

        synchronized(DEVICEID_LISTENERS) {
            return remove(listener, DEVICEID_LISTENERS.iterator())
        }
    }

    override fun getInitConfig(): t? {
        return sAppLog.g()
    }

    /**
     * Copies the listener list under its lock, then calls each listener whose reference has not
     * been cleared, outside the lock.
     */
    fun notifyDeviceIdLoaded(did: String?, iid: String?, ssid: String?) {
        val listenerSet = synchronized(DEVICEID_LISTENERS) {
            arrayListOf<WeakReference<IDeviceIdListener>>().also {
                it.addAll(DEVICEID_LISTENERS)
            }
        }

        listenerSet.let {
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                val listener = iterator.next().get()
                if (listener == null) {
                    iterator.remove()
                    continue
                }
                listener.onDeviceIdLoaded(did, iid, ssid)
            }
        }
    }

    fun notifyConfigChanged(changed: Boolean, config: JSONObject?) {
        val listenerSet = synchronized(CONFIG_CHANGE_LISTENERS) {
            arrayListOf<WeakReference<IConfigChangeListener>>().also {
                it.addAll(CONFIG_CHANGE_LISTENERS)
            }
        }

        listenerSet.let {
            val iterator = listenerSet.iterator()
            while (iterator.hasNext()) {
                val listener = iterator.next().get()
                if (listener == null) {
                    iterator.remove()
                    continue
                }
                listener.onConfigChange(changed, config)
            }
        }
    }

    /**
     * The SDK calls this through getDataObserver. Two callbacks are ignored; the config callback
     * goes to notifyConfigChanged and the device-id callbacks go to notifyDeviceIdLoaded and
     * notifyDeviceIdChanged.
     */
    private val sDataObserver: h_2 = object : h_2 {
        override fun a(vids: String, extVids: String) {
            // no need
        }

        override fun b(changed: Boolean, abConfig: JSONObject) {
            // no need
        }

        override fun a(changed: Boolean, config: JSONObject?) {
            notifyConfigChanged(changed, config)
        }

        override fun a(did: String, iid: String, ssid: String) {
            notifyDeviceIdLoaded(did, iid, ssid)
        }

        override fun a(
            changed: Boolean, previousDid: String?, currentDid: String, previousIid: String,
            currentIid: String, previousSsid: String, currentSsid: String,
            registerUrl: String
        ) {
            // Falls back to "" when sAppLog.y() is null; this value is logged and passed on as the
            // url argument.
            val appId: String = sAppLog.y()?.a() ?: ""
            Log.i(
                TAG,
                "did changed, oldDid: $previousDid, newDid: $currentDid, url: $appId, registerUrl: $registerUrl"
            )
            notifyDeviceIdChanged(
                changed,
                previousDid,
                currentDid,
                previousIid,
                currentIid,
                previousSsid,
                currentSsid,
                appId,
                registerUrl
            )
        }
    }

    /**
     * Adds a weak reference only when no live entry already equals t; null is ignored. Callers
     * hold the list's lock while calling this.
     */
    private fun <T> add(t: T?, list: ArrayList<WeakReference<T>>) {
        if (t == null) {
            return
        }
        if (!contains(t, list.iterator())) {
            val ref = WeakReference<T>(t)
            BigCollectionDetectHook.detect(list, null)
            list.add(ref)
        }
    }

    /**
     * Removes only the first entry whose referent equals t and stops there. The caller supplies
     * the iterator while holding the list's lock.
     */
    private fun <T> remove(t: T?, iterator: MutableIterator<WeakReference<T>>?): Boolean {
        if (t == null || iterator == null) {
            return false
        }
        while (iterator.hasNext()) {
            val ref = iterator.next()
            if (t == ref.get()) {
                iterator.remove()
                return true
            }
        }
        return false
    }

    /**
     * Compares with ==, that is equals, against each referent; cleared references never match a
     * non-null t.
     */
    private fun <T> contains(t: T?, iterator: Iterator<WeakReference<T>>?): Boolean {
        if (t == null || iterator == null) {
            return false
        }
        while (iterator.hasNext()) {
            val ref = iterator.next()
            if (t == ref.get()) {
                return true
            }
        }
        return false
    }

    /**
     * Works like notifyDeviceIdLoaded but logs each entry, including cleared ones, before calling
     * onDeviceIdChanged.
     */
    fun notifyDeviceIdChanged(
        changed: Boolean, oldDid: String?, newDid: String?,
        oldIid: String?, newIid: String?,
        oldSsid: String?, newSsid: String?,
        url: String?, registerUrl: String?
    ) {
        val listenerSet = synchronized(DEVICEID_LISTENERS) {
            arrayListOf<WeakReference<IDeviceIdListener>>().also {
                it.addAll(DEVICEID_LISTENERS)
            }
        }
        listenerSet.let {
            val iterator = it.iterator()
            while (iterator.hasNext()) {
                val listener = iterator.next().get()
                Log.i(TAG, if (listener != null) "listener is $listener" else "null")
                if (listener == null) {
                    iterator.remove()
                    continue
                }
                listener.onDeviceIdChanged(
                    changed,
                    oldDid,
                    newDid,
                    oldIid,
                    newIid,
                    oldSsid,
                    newSsid,
                    url,
                    registerUrl
                )
            }
        }
    }

    override fun setETVerifyEnable(enable: Boolean?) {
        // A null flag is ignored; otherwise the flag is forwarded with a fixed URL.
        enable?.let { sAppLog.b(it, "https://device.example") }
    }

    /**
     * Prefixes every entry that lacks Constant.getUri(), changing the caller's array in place:
     * with prefix P, "/a" becomes "P/a". The result is stored and sent to the SDK only after init
     * has set sConfig; before init the prefixed array is discarded.
     */
    override fun setSendLogUrisRuntime(sendLogUris: Array<String>?) {
        Log.i(
            TAG,
            "setSendLogUrisRuntime start"
        )
        sendLogUris?.let {
            for (i in it.indices) {
                if (!it[i].startsWith(Constant.getUri())) {
                    it[i] = "${Constant.getUri()}${it[i]}"
                }
            }
        }
        sConfig?.let {
            sSendLogUrls = sendLogUris
            sAppLog.b(sendLogUris)
            Log.i(
                TAG,
                "setSendLogUrisRuntime=${Arrays.toString(sendLogUris)}"
            )
        }
        Log.i(
            TAG,
            "setSendLogUrlRuntime finish"
        )
    }

    /**
     * Works only after init. It uses the last runtime send-log list when non-empty, otherwise the
     * config's defaults, builds a new init config for the given uri through Constant.getInitConfig
     * and passes it to sAppLog.
     */
    override fun setUriRuntime(uri: String?) {
        sConfig?.let {
            val sendLogUrls = sSendLogUrls
            val defaultSendLogUris = if (sendLogUrls != null && sendLogUrls.isNotEmpty()) {
                sendLogUrls.toList()
            } else {
                // default sendLog urls
                sConfig?.getSendLogUrls()
            }
            Log.i(TAG, "set setUriRuntime sdkDomain = $uri")
            val initConfig = Constant.getInitConfig(uri, defaultSendLogUris)
            sAppLog.a(initConfig)
        }

        // This log line is written even when sConfig is null and nothing was applied.
        Log.i(TAG, "set register run env is $uri")
    }

    override fun setRegisterUriRuntime(
        registerUri: String?,
        mIsNeedAutoUpgrade: Boolean,
        mIsNeedUnitUpgrade: Boolean
    ) {
        Log.i(
            TAG,
            "setRegisterUriRuntime start"
        )
        var newUri = registerUri
        // Gets the same prefix rule as the send-log URIs; a null uri stays null and is still
        // forwarded.
        if (newUri != null && !newUri.startsWith(Constant.getUri())) {
            newUri = "${Constant.getUri()}$newUri"
        }
        // The two upgrade flags and the uri are forwarded only after init has set sConfig.
        sConfig?.let {
            Log.i(
                TAG,
                "set setRegisterUriRuntime=$newUri, isNeedAutoUpgrade=$mIsNeedAutoUpgrade, isNeedUnitUpgraded=$mIsNeedUnitUpgrade"
            )
            sAppLog.a(mIsNeedAutoUpgrade)
            sAppLog.b(mIsNeedUnitUpgrade)
            sAppLog.e(newUri)
        }
        Log.i(
            TAG,
            "setRegisterUriRuntime finish"
        )
    }

    override fun addEventListener(listener: IEventListener?) {
        // Even a null listener gets wrapped and added; EventDispatchTask skips it because its
        // reference returns null.
        eventListeners.add(WeakReference<IEventListener>(listener))
    }

    /**
     * Removes the first entry whose referent equals listener; passing null removes one entry that
     * holds null or has been cleared.
     */
    override fun removeEventListener(listener: IEventListener?) {
        var target: WeakReference<IEventListener>? = null
        for (item in eventListeners) {
            if (item.get() == listener) {
                target = item
                break
            }
        }
        if (target != null) {
            eventListeners.remove(target)
        }
    }

    /**
     * Runs the callback at once when sAppLog.v(), the value getUserUniqueID returns, is already
     * non-empty.
     */
    override fun setUidChangedListener(onUidChanged: Runnable?) {
        sOnUidChanged = onUidChanged
        if (!TextUtils.isEmpty(sAppLog.v())) {
            sOnUidChanged?.run()
        }
    }

    override fun getEncryptAndCompress(): Boolean {
        return sAppLog.o()
    }

    override fun setEncryptAndCompress(encryptAndCompress: Boolean) {
        sAppLog.c(encryptAndCompress)
    }

    /**
     * Duplicates are ignored. If removeSessionHook had set the shared hook to null, a new
     * SessionHook is created and registered with the SDK before the hook is added.
     */
    override fun addSessionHook(iSessionHook: IAppLogProxy.ISessionHook?) {
        if (iSessionHook == null) return
        synchronized(SESSION_HOOKLIST) {
            if (!SESSION_HOOKLIST.contains(iSessionHook)) {
                if (sAppLogSessionHook == null) {
                    sAppLogSessionHook = SessionHook()
                    sAppLog.a(sAppLogSessionHook)
                }
                BigCollectionDetectHook.detect(
                    SESSION_HOOKLIST,
                    null
                )
                SESSION_HOOKLIST.add(iSessionHook)
            }
        }
    }

    /**
     * Removing the last hook also unregisters the shared SessionHook and sets it to null.
     */
    override fun removeSessionHook(iSessionHook: IAppLogProxy.ISessionHook?) {
        if (iSessionHook == null) return
        synchronized(SESSION_HOOKLIST) {
            SESSION_HOOKLIST.remove(iSessionHook)
            if (SESSION_HOOKLIST.isEmpty() && sAppLogSessionHook != null) {
                sAppLog.b(sAppLogSessionHook)
                sAppLogSessionHook = null
            }
        }
    }

    override fun setEventReportEnable(enable: Boolean?) {
        setEventReportEnable(enable!!)
    }

    /**
     * The SDK adds common parameters at Level.L0, then the first IParamFix service adjusts the
     * URL. Any exception there, including a failed service lookup, is logged and the SDK's URL is
     * returned.
     */
    override fun addNetCommonParams(context: Context?, url: String?, isUrl: Boolean): String {
        var returnURL = sAppLog.a(context, url, isUrl, Level.L0)
        try {
            returnURL =
                    ClaymoreServiceLoader.loadFirst(IParamFix::class.java).tryToFixCommonParamInUrl(returnURL)
        } catch (e: Exception) {
            Log.e(TAG, "addNetCommonParams exception: $returnURL")
        }
        return returnURL
    }

    /**
     * If the IParamFix step throws, the map is left as the SDK filled it and the error is only
     * logged.
     */
    override fun putCommonParams(context: Context?, params: Map<String?, String?>?, isUrl: Boolean) {
        sAppLog.a(context, params, isUrl, Level.L0)
        try {
            ClaymoreServiceLoader.loadFirst(IParamFix::class.java).tryToFixCommonParamMap(params)
        } catch (e: Exception) {
            Log.e(TAG, "putCommonParams exception: $params")
        }
    }

    override fun putCommonParams(params: Map<String?, String?>?, isUrl: Boolean) {
        // Uses the context stored by init; before init this passes null.
        sAppLog.a(sContext, params, isUrl, Level.L0)
        try {
            ClaymoreServiceLoader.loadFirst(IParamFix::class.java).tryToFixCommonParamMap(params)
        } catch (e: Exception) {
            Log.e(TAG, "putCommonParams exception: $params")
        }
    }

    /**
     * Runs on mThreadPool. It iterates a snapshot of the copy-on-write set and calls each listener
     * whose reference has not been cleared.
     */
    private class EventDispatchTask(private val event: String?, private val params: JSONObject?) :
        Runnable {
        override fun run() {
            if (eventListeners.isNotEmpty()) {
                for (item in eventListeners) {
                    val listener: IEventListener? = item.get()
                    listener?.onEvent(event, params)
                }
            }
        }
    }

    /**
     * Returns the same map for every Level; whoever passed the map can still change it after it is
     * handed over.
     */
    class ExtraParamsProvider : j_2 {
        private var params: HashMap<String, String>? = null

        constructor(params: HashMap<String, String>?) {
            this.params = params
        }

        override fun a(level: Level): HashMap<String, String>? {
            return params
        }

    }

    /**
     * An instance field exposed to Java; the init reset callback reads it when an AB reset
     * happens.
     */
    @JvmField
    var resetAbVersionCallback: IAppLogProxy.ResetAbVersionCallback? = null
}
