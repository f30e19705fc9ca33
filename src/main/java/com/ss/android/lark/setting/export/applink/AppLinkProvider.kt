package com.ss.android.lark.setting.export.applink

/** A module's settings app links, by the page name in the link. */
interface AppLinkProvider {
    fun getAppLinks(): Map<String, AppLinkHandler>
}
