/*
 * Provides a per-user NetService on top of NetClient. Construction normalizes the docs API host,
 * reads the login environment, registers a user-status listener, loads the carrier and wifi
 * timeouts, and then builds the NetClient with a login checker and cookie jar. A main-thread
 * LiveData observer swaps the OkHttp timeout when the connection switches between mobile and wifi.
 * Pullers wrap NetClient pullers in FlowablePuller, which turns each PullRequest into an
 * HttpRequest and maps network errors onto NetService's exception types. When the user goes
 * offline, the listener unregisters itself and stops observing network state.
 */
package com.bytedance.ee.bear.integrator.usernet

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

import com.bytedance.ee.bear.account.AccountConfig
import com.bytedance.ee.bear.appsetting.AppSettings
import com.bytedance.ee.bear.contract.BearContract
import com.bytedance.ee.bear.contract.ConnectionService
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.domain.config.UserDocDomainConfig
import com.bytedance.ee.bear.facade.common.PassportCookieAdapter
import com.bytedance.ee.bear.integrator.module.service.net.NetInterceptor
import com.bytedance.ee.bear.net.CloudReqFun
import com.bytedance.ee.bear.net.HttpException
import com.bytedance.ee.bear.net.HttpRequest
import com.bytedance.ee.bear.net.LoginCallback
import com.bytedance.ee.bear.net.LoginChecker
import com.bytedance.ee.bear.net.NetClient
import com.bytedance.ee.bear.net.NetPuller
import com.bytedance.ee.bear.net.ParseException
import com.bytedance.ee.bear.net.RequestHeaderInterceptor
import com.bytedance.ee.bear.net.ResponseParser
import com.bytedance.ee.bear.net.ServerResultException
import com.bytedance.ee.bear.net.SimpleHttpRequest
import com.bytedance.ee.log.Logger
import com.bytedance.ee.util.app.BuildUtils
import com.bytedance.ee.util.thread.BearExecutor
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.passportc.api.PassportApi
import com.ss.android.lark.passportc.api.PassportUserStatusListener
import com.ss.android.lark.passportc.dwarf.UserScope
import com.ss.android.lark.passportc.entity.UserState
import com.ss.android.lark.passportc.entity.UserStatusEvent

import java.lang.reflect.Type
import java.util.HashMap

import javax.inject.Inject

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response

@UserScope
internal class UserNetServiceImpl @Inject constructor(private val userDocDomainConfig: UserDocDomainConfig, private val passportUserService: PassportApi, private val cookiesAdapter: PassportCookieAdapter) : Observer<ConnectionService.NetworkState>, NetService {

    /**
     * Built at the end of init by initNet; onNetworkChanged checks isInitialized because LiveData
     * can report a state before then.
     */
    private lateinit var net: NetClient
    /**
     * Read from AppSettings with 0 as the default and handed unchanged to NetClient and
     * updateTimeout.
     */
    private var wifiTimeout: Long = 0
    private var carrierTimeout: Long = 0
    /**
     * Last state seen; a new state is compared against it to detect a switch to mobile or wifi.
     */
    private var networkState: ConnectionService.NetworkState? = null
    /**
     * While null, buildRequest uses request paths unchanged.
     */
    private var urlTransformer: NetService.UrlTransformer? = null

    /**
     * getConfig returns this same instance, so callers see the host set in init or the fallback
     * applied in initNet.
     */
    private val hostConfig = NetService.HostConfig()
    private var networkStateLiveData: LiveData<ConnectionService.NetworkState>? = null

    private val accountConfig: AccountConfig = ClaymoreServiceLoader.loadFirst(AccountConfig::class.java)

    val connectionService: ConnectionService = BearContract.getInstance()
    /**
     * Compared only against literals here: 2 makes isOverseaEnv true, and 3 together with a debug
     * build turns on debuggable.
     */
    private val loginEnv: Int
    override fun getConfig(): NetService.HostConfig {
        return hostConfig
    }

    init {
        var docsApi = userDocDomainConfig.getDomain().docs.apiHost
        if (TextUtils.isEmpty(docsApi)) {
            Logger.e(TAG, "docsApiHost is empty")
        } else if (!docsApi.startsWith("https://")) {
            docsApi = "https://$docsApi"
        }
        hostConfig.host = docsApi


        loginEnv = accountConfig.loginEnv()

        passportUserService.addUserStatusListener(object : PassportUserStatusListener {
            override fun getPassport(): PassportApi {
                return passportUserService
            }

            override fun afterUserOffline(userStatusEvent: UserStatusEvent) {
                Logger.i(TAG, "afterUserOffline thread=${Thread.currentThread()}")
                // Removing the listener inside its own callback makes the offline cleanup run once
                // for this instance.
                passportUserService.removeUserStatusListener(this)
                // LiveData requires observers to be removed on the main thread, so the removal is
                // posted there whatever thread this callback runs on.
                BearExecutor.runOnMain(Runnable {
                    networkStateLiveData?.removeObserver(this@UserNetServiceImpl)
                })
            }
        })

        // Order matters: initTimeouts sets networkState and both timeouts, and initNet reads them
        // to pick the starting timeout.
        initTimeouts()
        initNet()
    }

    private fun initTimeouts() {
        // The cast accepts any Number stored in settings; toInt truncates it before widening to
        // Long.
        carrierTimeout = (AppSettings.getInstance().get("carrier_timeout", 0) as Number).toInt().toLong()
        wifiTimeout = (AppSettings.getInstance().get("wifi_timeout", 0) as Number).toInt().toLong()

        // Snapshot taken before observing, so initNet can choose a starting timeout without
        // waiting for LiveData.
        networkState = connectionService.getNetworkState()
        // If this runs inline on the main thread, observeForever can deliver the current state
        // before initNet builds net, which is why onNetworkChanged checks isInitialized.
        BearExecutor.runOnMain(Runnable {
            networkStateLiveData = connectionService.getNetworkStateLiveData()
            networkStateLiveData?.observeForever(this@UserNetServiceImpl)
        })
    }

    private fun initNet() {
        var timeout = 0L
        // Mobile picks carrierTimeout, wifi picks wifiTimeout, and a null or other state leaves 0.
        if (networkState?.isMobile() == true) {
            timeout = carrierTimeout
        } else if (networkState?.isWifi() == true) {
            timeout = wifiTimeout
        }
        Logger.i(TAG, "initNet: timeout = $timeout")

        val builder = NetClient.Builder()
                .env(getEnv())
                .debuggable(loginEnv == 3 && BuildUtils.isDebugBuild())
                .timeout(timeout)
                .loginChecker(object : LoginChecker {
                    // Online users get their session and userId; otherwise the result is false
                    // with a null session, but the userId is still passed.
                    override fun check(callback: LoginCallback?) {
                        if (passportUserService.getUserStatus().getState() == UserState.ONLINE) {
                            callback?.onResult(true, passportUserService.getCurrentUser().session, passportUserService.getCurrentUser().userId)
                        } else {
                            Logger.e(TAG, "UserState is offline, LoginChecker false")
                            callback?.onResult(false, null, passportUserService.getCurrentUser().userId)
                        }
                    }
                })
                .cookieJar(cookiesAdapter)
        if (NetInterceptor.isEnabled()) {
            builder.addInterceptor(NetInterceptor())
        }
        net = builder.build()
        // Runs after build because the fallback host comes from the built client's config.
        if (TextUtils.isEmpty(hostConfig.host)) {
            hostConfig.host = net.getConfig().getHost()
        }

        Logger.i(TAG, "initNet()...host = " + hostConfig.host + ", env = " + getEnv())
    }

    /**
     * Uses the account config's oldEnv, a value separate from loginEnv.
     */
    override fun getEnv(): Int {
        return accountConfig.oldEnv()
    }

    override fun isOverseaEnv(): Boolean {
        return loginEnv == 2
    }

    /**
     * Null states, and states arriving before net exists, are dropped without updating
     * networkState. A switch counts only when a previous state is known: with wifi stored and
     * mobile received, carrierTimeout is applied and the new state is stored. If the stored state
     * is null, or the new state is neither mobile nor wifi, the state is stored and the timeout is
     * left as it was.
     */
    fun onNetworkChanged(networkState: ConnectionService.NetworkState?) {
        if (networkState == null) {
            return
        }

        if (!::net.isInitialized) {
            return
        }

        val changedToCarrier = this.networkState?.isMobile() == false && networkState.isMobile()
        if (changedToCarrier) {
            Logger.i(TAG, "onChanged: NetworkState has switched to mobile, so rebuild okHttpClient, currentTimeout is $carrierTimeout")
            this.net.getOkHttp().updateTimeout(carrierTimeout)
            this.networkState = networkState
            return
        }
        val changedToWiFi = this.networkState?.isWifi() == false && networkState.isWifi()
        if (changedToWiFi) {
            Logger.i(TAG, "onChanged: NetworkState has switched to wifi, so rebuild okHttpClient, currentTimeout is $wifiTimeout")
            this.net.getOkHttp().updateTimeout(wifiTimeout)
            this.networkState = networkState
            return
        }
        this.networkState = networkState
    }

    override fun onChanged(networkState: ConnectionService.NetworkState?) {
        onNetworkChanged(networkState)
    }

    /**
     * Writes the default host into the caller's PullRequest when it has none, so the request is
     * changed as a side effect. The URL is transformed only when the request asks for it and a
     * transformer is set. Headers and options go into new HashMaps, while queries and params are
     * passed as they are. An empty JSON body is not set.
     */
    fun buildRequest(request: NetService.PullRequest): HttpRequest {
        if (request.getHost() == null) {
            request.setHost(this.getConfig().host)
        }
        var url = request.getPath()
        if (request.needTransformUrl() && urlTransformer != null) {
            url = urlTransformer?.transform(request.getPath())
        }
        val middleware = SimpleHttpRequest(url)

        middleware.setHost(request.getHost())
        request.getHeaders()?.let {
            middleware.setHeaders(HashMap(it))
        }
        request.getOptions()?.let {
            middleware.setOptions(HashMap(it))
        }
        if (!TextUtils.isEmpty(request.getJsonBody())) {
            middleware.setJsonBody(request.getJsonBody())
        }
        request.getQueries()?.let {
            middleware.setQueries(it)
        }
        middleware.setExtras(request.getExtras())

        request.getParams()?.let {
            middleware.setParams(it)
        }
        // methods 2 and 3 are passed through, anything else falls back to 1
        when (request.getMethod()) {
            2 -> middleware.setMethod(2)
            3 -> middleware.setMethod(3)
            else -> middleware.setMethod(1)
        }
        return middleware
    }

    /**
     * Returns null both for a null request and when the call throws, after logging the exception.
     */
    override fun sendRequestSync(request: Request?): Response? {
        if (request == null) {
            return null
        }
        try {
            return net.getOkHttp().getClient().newCall(request).execute()
        } catch (e: Exception) {
            Logger.i(TAG, " sendRequestSync e: $e")
        }
        return null
    }


    /**
     * Uses no header interceptor.
     */
    override fun <R : NetService.Result<*>> createPuller(parser: NetService.Parser<R>): NetService.Puller<R> {
        return this.createPuller(parser, null)
    }


    private fun <R : NetService.Result<*>> wrapPuller(puller: NetPuller<R>): NetService.Puller<R> {
        return FlowablePuller(puller)
    }

    private inner class FlowablePuller<R : NetService.Result<*>>(private val puller: NetPuller<R>) : NetService.Puller<R> {

        /**
         * buildRequest runs when pull is called, not when the returned Flowable is subscribed.
         */
        override fun pull(request: NetService.PullRequest): Flowable<R> {
            val flowable = puller.pull(this@UserNetServiceImpl.buildRequest(request))

            // Each subscription subscribes the inner flowable and forwards its first value
            // followed by completion, so subscribers see at most one result.
            return Flowable.create(object : FlowableOnSubscribe<R> {
                override fun subscribe(emitter: FlowableEmitter<R>) {
                    flowable.subscribe({
                        // Skips delivery once the downstream subscriber has cancelled.
                        if (!emitter.isCancelled) {
                            emitter.onNext(it)
                            emitter.onComplete()
                        }
                    }) {
                        if (!emitter.isCancelled) {
                            // A ServerResultException becomes a ServerErrorException carrying
                            // code, msg, data and json. An OkHttpReqException that wraps an
                            // HttpException becomes an HttpErrorException with the HTTP code and
                            // text. Any other wrapped cause surfaces as the OkHttpReqException
                            // itself.
                            if (it is ServerResultException) {
                                emitter.onError(NetService.ServerErrorException(it.code, it.msg, it.data, it.json))
                            } else if (it is CloudReqFun.OkHttpReqException) {
                                val exception = it.exceptionObj
                                if (exception is HttpException) {
                                    emitter.onError(NetService.HttpErrorException(exception.code, exception.httpStr))
                                } else {
                                    emitter.onError(it)
                                }
                            } else {
                                emitter.onError(it ?: NullPointerException("convertPuller error null"))
                            }


                            emitter.onComplete()
                        }


                    }
                }
            }, BackpressureStrategy.BUFFER)
        }

    }

    /**
     * Adapts a NetService.Parser to NetClient's ResponseParser. NetService.ParseException is
     * rethrown as the net ParseException without the original exception attached, and other
     * exceptions pass through.
     */
    private class ParserWrapper<R : NetService.Result<*>>(private val parser: NetService.Parser<R>) : ResponseParser<R> {

        override fun parse(jsonString: String): R {
            try {
                return this.parseJson(jsonString)
            } catch (e: NetService.ParseException) {
                throw ParseException()
            }

        }


        fun parseJson(jsonString: String): R {
            return parser.parse(jsonString)
        }


    }

    /**
     * Type-based puller with no header interceptor, wrapped the same way as the parser-based ones.
     */
    override fun <R : NetService.Result<*>> createPuller(type: Type): NetService.Puller<R> {
        val puller = net.createPuller<R>(type)
        return wrapPuller(puller)
    }

    override fun setUrlTransformer(transformer: NetService.UrlTransformer?) {
        this.urlTransformer = transformer
    }

    /**
     * A null callback makes intercept do nothing.
     */
    private class HeaderInterceptorWrapper(private val headerCallback: NetService.HeaderInterceptor?) : RequestHeaderInterceptor {

        override fun intercept(headers: Map<String, String>) {
            headerCallback?.intercept(headers)
        }

    }

    fun <R : NetService.Result<*>> createPuller(parser: NetService.Parser<R>, interceptor: NetService.HeaderInterceptor?): NetService.Puller<R> {
        val puller = net.createPuller<R>(ParserWrapper<R>(parser), HeaderInterceptorWrapper(interceptor))
        return wrapPuller(puller)
    }

    /**
     * Intentionally empty; observer and listener cleanup happens in afterUserOffline instead.
     */
    override fun destroy() {
    }


    override fun sendRequestAsync(request: Request?, callback: Callback?) {
        // A missing request or callback is ignored silently, so the callback is never invoked.
        if (request == null || callback == null) {
            return
        }
        // Enqueues on a client built from the shared OkHttp client's settings, including any
        // timeout set by onNetworkChanged.
        net.getOkHttp().getClient().newBuilder().build().newCall(request).enqueue(callback)
    }


    companion object {
        private const val TAG = "UserNetServiceImpl"
    }
}
