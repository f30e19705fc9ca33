package com.ss.lark.android.passport.biz.feature.qrlogin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSONObject
import com.ss.android.lark.opmonitor.model.OPMonitorCode
import com.ss.android.lark.passport.infra.monitor.OPMonitorHelper
import com.ss.android.lark.passport.infra.network.PassportNetwork
import com.ss.android.lark.passport.signinsdk_api.base.NetworkErrorResult
import com.ss.android.lark.passport.signinsdk_api.base.PassportError
import com.ss.android.lark.passport.signinsdk_api.base.RequestHandle
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import com.ss.android.lark.passport.signinsdk_api.base.network.ResponseModel
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * A login code shown for another, signed-in device to scan. The passport server is polled for the
 * code's state (waiting, scanned, confirmed, expired); refresh asks it for a new code.
 */
class QRLoginViewModel : ViewModel() {
    private val _pageState = MutableStateFlow<PageState>(PageState.Loading(null))
    val pageState: StateFlow<PageState> = _pageState
    var tokenJsonStr: String = ""
        private set
    private var payload: BizFlowPayload = BizFlowPayload.empty()
    private var firstStartTime = 0L
    private val uniContext = UniContext.newInstance("qrlogin", true)
    private var pollJob: Job? = null
    private var refreshRequest: RequestHandle? = null

    fun init(tokenJsonStr: String, payload: BizFlowPayload, firstStartTime: Long) {
        this.tokenJsonStr = tokenJsonStr
        this.payload = payload
        this.firstStartTime = firstStartTime
        OPMonitorHelper.reportStart(MONITOR, uniContext)
        updateState(PageState.Loading(_pageState.value))
    }

    fun updateState(state: PageState) {
        _pageState.value = state
    }

    fun currPayload(): BizFlowPayload = payload

    /** Asks the server once, after a pause, what became of the code, and moves to the state it tells. */
    fun polling() {
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            delay(POLL_INTERVAL_MS)
            PassportNetwork.post("/accounts/qrlogin/polling", org.json.JSONObject().put("token", token()), object : NetworkCallback<JSONObject> {
                override fun onSuccess(response: ResponseModel<JSONObject>) {
                    val current = _pageState.value
                    if (current !is PageState.Ready && current !is PageState.Scanned) return
                    val data = response.data
                    response.bizFlowPayload?.let { payload = it }
                    updateState(when (data?.getString("status")) {
                        "scanned" -> PageState.Scanned(current, data.getString("avatar_url"), data.getString("name"))
                        "confirmed" -> PageState.Success(current, data.getString("next_step"))
                        "expired" -> PageState.Refreshing(current)
                        else -> if (current is PageState.Scanned) PageState.Scanned(current, current.imageUrl, current.name) else PageState.Ready(current)
                    })
                }

                override fun onError(networkErrorResult: NetworkErrorResult) {
                    monitorFail(PassportError.create(networkErrorResult.errorCode, networkErrorResult.errorMessage))
                    updateState(PageState.Refreshing(_pageState.value))
                }

                override fun getType() = JSONObject::class.java
            }, payload)
        }
    }

    /** A new code from the server; without one the page stays to be refreshed. */
    fun refresh() {
        cancelPolling()
        refreshRequest = PassportNetwork.post("/accounts/qrlogin/init", org.json.JSONObject(), object : NetworkCallback<JSONObject> {
            override fun onSuccess(response: ResponseModel<JSONObject>) {
                tokenJsonStr = response.data?.getString("token")?.let { encode(it) }.orEmpty()
                updateState(PageState.Loading(_pageState.value))
            }

            override fun onError(networkErrorResult: NetworkErrorResult) {
                monitorFail(PassportError.create(networkErrorResult.errorCode, networkErrorResult.errorMessage))
                updateState(PageState.Refreshing(_pageState.value))
            }

            override fun getType() = JSONObject::class.java
        }, payload)
    }

    fun cancelPolling() {
        pollJob?.cancel()
    }

    fun cancelRefresh() {
        refreshRequest?.cancel()
    }

    fun monitorFail(error: PassportError) = OPMonitorHelper.reportResult(MONITOR, uniContext, error)

    fun monitorSuccess() = OPMonitorHelper.reportResult(MONITOR, uniContext, null)

    private fun token(): String? = try {
        com.alibaba.fastjson.JSON.parseObject(tokenJsonStr)?.getString("token")
    } catch (e: Exception) {
        null
    }

    companion object {
        private const val POLL_INTERVAL_MS = 1000L
        private val MONITOR = OPMonitorCode("passport_qrlogin", 10100, 1, "qrlogin_provide")

        /** The code's content: the token, as JSON. */
        @JvmStatic
        fun encode(token: String): String = JSONObject().fluentPut("token", token).toJSONString()
    }
}
