package com.ss.android.floatbubble

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** The floating meeting bubble, which needs the permission to draw over other apps. */
object FloatBubbleManager {
    @JvmStatic
    fun hasFloatPermission(app: Application): Boolean = Settings.canDrawOverlays(app)

    /** Opens the system page where the user grants this app the overlay permission. */
    @JvmStatic
    fun requestFloatPermission(app: Application) {
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + app.packageName))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        app.startActivity(intent)
    }
}
