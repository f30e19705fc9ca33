// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.cert.manager.ablity

import android.app.Activity
import android.app.Dialog
import org.json.JSONObject

interface IEventParamsInterceptor {
    fun intercept(event: String, params: JSONObject): JSONObject
}

interface IRequestExtraInterceptor {
    fun intercept(params: MutableMap<String, String>): MutableMap<String, String>
}

/** The host's own loading dialog, when it gives one. */
interface ICertDialogDepend {
    fun showLoading(activity: Activity, message: String): Dialog?
}
