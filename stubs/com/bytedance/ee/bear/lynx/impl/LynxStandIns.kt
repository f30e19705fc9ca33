// Stand-in for the docs module's Lynx engine and its devtool (the Lynx renderer, which is not in
// the build): the template version comes from the debug pin, the devtool server is reached over
// HTTP, the devtool address is typed in (there is no camera scan), and pages are not rendered.
package com.bytedance.ee.bear.lynx.impl

import android.app.Activity
import android.content.Context
import android.util.Log
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.bytedance.ee.bear.debug.lynxtools.DebugPreferenceStore
import com.bytedance.ee.bear.lynx.api.CCMLynxPageRouter
import com.bytedance.ee.bear.lynx.api.LynxDevToolScanner
import com.bytedance.ee.bear.lynx.api.LynxService
import com.bytedance.ee.bear.lynx.api.params.LynxPageParams
import java.net.HttpURLConnection
import java.net.URL

class LynxServiceStandIn : LynxService {
    override fun getCurrentVersion(context: Context): String = DebugPreferenceStore.get("lynx_specific_version", "")

    override fun checkServer(url: String): Boolean = try {
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 3000
        connection.readTimeout = 3000
        val code = connection.responseCode
        connection.disconnect()
        code in 200..299
    } catch (e: Exception) {
        false
    }
}

class LynxDevToolScannerStandIn : LynxDevToolScanner {
    override fun scan(activity: Activity, onResult: (String) -> Boolean) {
        val input = EditText(activity)
        AlertDialog.Builder(activity)
            .setTitle("Lynx devtool server")
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> onResult(input.text.toString()) }
            .show()
    }
}

class LynxPageRouterStandIn : CCMLynxPageRouter {
    override fun openPage(context: Context, url: String, params: LynxPageParams) {
        Log.i("LynxPageRouter", "no Lynx renderer for $url (request ${params.requestId})")
    }
}
