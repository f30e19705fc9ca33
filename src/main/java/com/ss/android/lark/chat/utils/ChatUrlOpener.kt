package com.ss.android.lark.chat.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ss.android.lark.log.Log

/** Opens a link tapped in a chat page with the app that handles it. */
object ChatUrlOpener {
    private const val TAG = "ChatUrlOpener"

    /** from: where the link was tapped (1: a message's table). */
    @JvmStatic
    fun openUrl(context: Context, url: String?, from: Int) {
        if (url.isNullOrEmpty()) return
        Log.i(TAG, "open url from $from")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            Log.e(TAG, "no app opens the url: $e")
        }
    }
}
