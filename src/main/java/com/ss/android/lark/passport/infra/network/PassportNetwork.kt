package com.ss.android.lark.passport.infra.network

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.passport.v1.PassportRequest
import com.bytedance.lark.sdk.SdkCore
import com.ss.android.lark.passport.signinsdk_api.base.NetworkErrorResult
import com.ss.android.lark.passport.signinsdk_api.base.RequestHandle
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import com.ss.android.lark.passport.signinsdk_api.base.network.ResponseModel
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import org.json.JSONObject
import java.util.concurrent.Executors

/**
 * The passport's requests to its server, through the client core (PASSPORT_REQUEST). The server
 * answers {"code": 0, "data": ...}; a code other than 0 fails the request with the server's message, and
 * so does an answer without a code (an empty one: the server did not answer).
 * Callbacks run on the main thread, unless the request was cancelled.
 */
object PassportNetwork {
    private val worker = Executors.newSingleThreadExecutor { Thread(it, "passport-network").apply { isDaemon = true } }
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    @JvmOverloads
    fun <T> post(path: String, body: JSONObject, callback: NetworkCallback<T>?, payload: BizFlowPayload? = null): RequestHandle {
        val handle = RequestHandle()
        worker.execute {
            val result: () -> Unit = try {
                val answer = PassportRequest.ADAPTER.decode(SdkCore.getInstance().send(Command.PASSPORT_REQUEST,
                    PassportRequest.Builder().path(path).body_json(body.toString()).build().encode()))
                val json = answer.body_json?.takeIf { it.isNotEmpty() }?.let { JSONObject(it) } ?: JSONObject()
                val code = json.optInt("code", -1)
                if (code != 0) {
                    { callback?.onError(NetworkErrorResult(code, json.optString("message", "no answer"))) }
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val data = json.optJSONObject("data")?.let { JSON.parseObject(it.toString(), callback?.getType() ?: Any::class.java) as T? }
                    ({ callback?.onSuccess(ResponseModel(data, payload)) })
                }
            } catch (e: Exception) {
                { callback?.onError(NetworkErrorResult(-1, e.toString())) }
            }
            main.post { if (!handle.isCancelled) result() }
        }
        return handle
    }

    /** Sends a bare command to the client core; true when it took it. */
    @JvmStatic
    fun sendCore(command: Command): Boolean = try {
        SdkCore.getInstance().send(command, ByteArray(0))
        true
    } catch (e: Exception) {
        false
    }
}
