package com.ss.android.lark.guide

import android.content.Context
import android.content.Intent
import com.ss.android.lark.guide.authorize.IndustryAuthorizeActivity

/**
 * The industry authorization step of the onboarding: its page is shown once at a time, until the
 * page hands over to the main window and resets it.
 */
class IndustryAuthorizer {
    @Volatile
    var isAuthorizing = false
        private set

    /** Opens the authorization page for the link, unless it is already open; true when opened. */
    fun authorize(context: Context, link: String): Boolean {
        if (isAuthorizing) return false
        isAuthorizing = true
        val intent = Intent(context, IndustryAuthorizeActivity::class.java).putExtra("ug_authorize_link", link)
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    fun reset() {
        isAuthorizing = false
    }
}
