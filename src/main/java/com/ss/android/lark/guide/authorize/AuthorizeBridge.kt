package com.ss.android.lark.guide.authorize

import android.webkit.JavascriptInterface

/** What the authorization page calls: window.AuthorizeBridge.onAuthorizeFinish(true) or onJump(url). */
class AuthorizeBridge(private val listener: Listener) {
    interface Listener {
        fun onAuthorizeFinish(authorized: Boolean)
        fun onJump(url: String)
    }

    @JavascriptInterface
    fun onAuthorizeFinish(authorized: Boolean) = listener.onAuthorizeFinish(authorized)

    @JavascriptInterface
    fun onJump(url: String) = listener.onJump(url)
}
