package com.ss.android.lark.meego.dependency

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.meego.wrapper.pay.PayChecker
import com.ss.android.lark.utils.LarkContext

/** What the Meego (project management) module reads from the app around it. */
object MeegoState {
    /** Meego is blocked for a tenant that has not bought it. */
    @JvmStatic
    fun isBlocked(): Boolean = !PayChecker.isAvailable()

    object FeatureGating {
        @JvmStatic
        fun isEnabled(key: String): Boolean = FeatureGatingModule.getFeatureGatingService().isEnable(key)
    }

    object Settings {
        @JvmStatic
        fun <T> getConfig(type: Class<T>): T? = SettingManager.getInstance().get(type)
    }

    object WebOpener {
        /** Opens url as a web page, outside the native Meego pages. */
        @JvmStatic
        fun open(context: Context, url: String) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * The Meego plugin: the native Meego pages, delivered apart from the app. Its install is
     * recorded on the device; this build carries the plugin, so an install completes at once.
     */
    class MeegoPlugin internal constructor() {
        private val prefs get() = LarkContext.getApplication().getSharedPreferences("meego_plugin", Context.MODE_PRIVATE)

        fun isInstalled(): Boolean = prefs.getBoolean(KEY_INSTALLED, false)

        fun installOrUpdatePluginIfNeed(callback: PluginInstallCallback) {
            callback.onStart()
            prefs.edit().putBoolean(KEY_INSTALLED, true).apply()
            callback.onProgress(100)
            callback.onSuccess()
        }

        private companion object {
            const val KEY_INSTALLED = "installed"
        }
    }

    object PluginHolder {
        private val plugin = MeegoPlugin()

        @JvmStatic
        fun getPlugin(): MeegoPlugin = plugin
    }
}
