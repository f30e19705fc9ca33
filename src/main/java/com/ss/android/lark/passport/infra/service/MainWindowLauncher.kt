package com.ss.android.lark.passport.infra.service

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.passport.infra.entity.LogUploadResult
import com.ss.android.lark.passport.signinsdk_api.account.User
import org.json.JSONObject

/** What the passport asks of the app around it: its main window, its logs and its open platform. */
interface MainWindowLauncher {
    /** Pushes of the log upload's progress (0 to 100). */
    interface Push {
        fun registerUploadProgressCallback(callback: IGetDataCallback<Int>)

        fun unregisterUploadProgressCallback()
    }

    val push: Push

    fun launchMainWindow(activity: Activity, user: User?, extras: Bundle)

    /** Packs the app's logs and uploads them under the upload code. */
    fun packAndUploadLog(uploadCode: Int, callback: IGetDataCallback<LogUploadResult>)

    /** Packs the app's logs of the last days into one gzip file and gives its path. */
    fun getLogFile(days: Int, callback: IGetDataCallback<String>)

    /** Readies the open platform's container of the app in the page's web view. */
    fun initOpenPlatFormContainer(activity: Activity, webView: WebView, appId: String?)

    /** Calls an open-platform capability (config, startFaceVerify, ...) and gives its JSON answer. */
    fun callOpenPlatformCapabilities(name: String, params: JSONObject, requestCode: Int, callback: IGetDataCallback<String>)

    /** Drops the open platform's container. */
    fun release()
}
