package com.ss.android.lark.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.applogbridgeapi.IAppLogProxy
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.maintab.launcher.TabDataManagerHolder
import com.ss.android.lark.utils.ApiUtils

/** What the onboarding guide needs from the rest of the app. */
class GuideManager private constructor() {
    /** The passport's values the guide hands to its web pages. */
    class PassportDependency {
        val deviceId: String
            get() = ApiUtils.getApi(IAppLogProxy::class.java)?.getDid().orEmpty()
    }

    val passportDependency = PassportDependency()

    /** Reloads the main window's tabs, which an authorization may have changed. */
    fun fetchAndUpdateTabData(callback: IGetDataCallback<Unit>) {
        TabDataManagerHolder.tabDataManager.reload()
        callback.onSuccess(Unit)
    }

    /** Opens the main window with the extras; from names the page that hands over. */
    fun launchMainWindow(context: Context, from: String, extras: Bundle) {
        val intent = Intent(context, MainActivity::class.java).putExtras(extras).putExtra("launch_from", from)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
    }

    companion object {
        private val instance = GuideManager()

        @JvmStatic
        fun get(): GuideManager = instance
    }
}
