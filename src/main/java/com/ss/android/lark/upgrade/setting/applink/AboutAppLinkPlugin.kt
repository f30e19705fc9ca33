/*
 * Registers the about page as an app link target. getAppLinks maps the key "about" to a handler
 * whose openAboutPage opens the about screen through AboutLauncher.
 */
package com.ss.android.lark.upgrade.setting.applink

import android.content.Context
import com.bytedance.covode.number.Covode
import com.ss.android.lark.setting.export.applink.AppLinkHandler
import com.ss.android.lark.setting.export.applink.AppLinkProvider
import com.ss.android.lark.setting.export.applink.SettingAppLinkPlugin
import com.ss.android.lark.upgrade.setting.about.AboutLauncher

@SettingAppLinkPlugin
class AboutAppLinkPlugin : AppLinkProvider {
    companion object {
        init {
            Covode.recordClassIndex(163211)
            Covode.recordClassIndex(163212)
        }
    }

    override fun getAppLinks(): Map<String, AppLinkHandler> {
        // Each call creates a new handler instance.
        return mapOf("about" to AboutAppLinkHandler())
    }

    class AboutAppLinkHandler : AppLinkHandler {
        companion object {
            init {
                Covode.recordClassIndex(163213)
            }
        }

        override fun openAboutPage(context: Context?) {
            // The context must not be null. A null context throws NullPointerException here before
            // anything is launched.
            AboutLauncher.launch(context!!)
        }
    }
}
