package com.ss.android.lark.passport.infra.service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.webkit.WebView
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.passport.infra.entity.LogUploadResult
import com.ss.android.lark.passport.infra.network.PassportNetwork
import com.ss.android.lark.passport.signinsdk_api.account.User
import com.ss.android.lark.passport.signinsdk_api.base.NetworkErrorResult
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import com.ss.android.lark.passport.signinsdk_api.base.network.ResponseModel
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.utils.LarkContext
import org.json.JSONObject
import java.io.File
import java.lang.ref.WeakReference
import java.lang.reflect.Type
import java.util.zip.GZIPOutputStream

/** The app's side of MainWindowLauncher: its main window, its log folder and the open platform's server. */
internal object AppMainWindowLauncher : MainWindowLauncher {
    @Volatile
    private var progress: IGetDataCallback<Int>? = null
    private var container: Pair<WeakReference<WebView>, String?>? = null

    override val push = object : MainWindowLauncher.Push {
        override fun registerUploadProgressCallback(callback: IGetDataCallback<Int>) {
            progress = callback
        }

        override fun unregisterUploadProgressCallback() {
            progress = null
        }
    }

    override fun launchMainWindow(activity: Activity, user: User?, extras: Bundle) {
        val intent = Intent(activity, MainActivity::class.java).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        user?.let { SessionHelper.putSession(intent, UserSession(it.userId, it.session)) }
        activity.startActivity(intent)
    }

    /** The app's log folder, packed into one gzip file (the files one after another). */
    private fun pack(days: Int): File {
        val app = LarkContext.getApplication()
        val since = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000
        val out = File(app.cacheDir, "share_log").apply { mkdirs() }.resolve("lark_log.gz")
        GZIPOutputStream(out.outputStream()).use { zip ->
            File(app.filesDir, "logs").walkTopDown().filter { it.isFile && it.lastModified() >= since }
                .forEach { file -> file.inputStream().use { it.copyTo(zip) } }
        }
        return out
    }

    override fun packAndUploadLog(uploadCode: Int, callback: IGetDataCallback<LogUploadResult>) {
        val file = pack(7)
        progress?.onSuccess(0)
        PassportNetwork.post("/log/upload", JSONObject().put("code", uploadCode).put("size", file.length())
            .put("log", Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)), object : NetworkCallback<Any> {
            override fun onSuccess(response: ResponseModel<Any>) {
                progress?.onSuccess(100)
                callback.onSuccess(LogUploadResult(true))
            }

            override fun onError(networkErrorResult: NetworkErrorResult) {
                callback.onSuccess(LogUploadResult(false, networkErrorResult.errorCode))
            }

            override fun getType(): Type = Any::class.java
        })
    }

    override fun getLogFile(days: Int, callback: IGetDataCallback<String>) {
        try {
            callback.onSuccess(pack(days).absolutePath)
        } catch (e: Exception) {
            callback.onError(ErrorResult(-1, "", "pack log failed: $e"))
        }
    }

    override fun initOpenPlatFormContainer(activity: Activity, webView: WebView, appId: String?) {
        container = WeakReference(webView) to appId
    }

    /** The open platform's server answers each capability; its data is handed on as JSON. */
    override fun callOpenPlatformCapabilities(name: String, params: JSONObject, requestCode: Int, callback: IGetDataCallback<String>) {
        val appId = container?.second
        PassportNetwork.post("/open-apis/$name", params.put("app_id", appId), object : NetworkCallback<com.alibaba.fastjson.JSONObject> {
            override fun onSuccess(response: ResponseModel<com.alibaba.fastjson.JSONObject>) {
                callback.onSuccess(response.data?.toJSONString() ?: "{}")
            }

            override fun onError(networkErrorResult: NetworkErrorResult) {
                callback.onError(ErrorResult(networkErrorResult.errorCode, networkErrorResult.errorMessage,
                    JSONObject().put("code", networkErrorResult.errorCode).put("errorMsg", networkErrorResult.errorMessage).toString()))
            }

            override fun getType(): Type = com.alibaba.fastjson.JSONObject::class.java
        })
    }

    override fun release() {
        container = null
    }
}
