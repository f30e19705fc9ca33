package com.ss.android.lark.moments.impl.common.ext

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import com.ss.android.lark.image.api.IRequestCreator
import com.ss.android.lark.image.entity.ListenerParams
import com.ss.android.lark.log.Log

/** Starts the page; from a non-activity context in a new task. A page that is not there is logged. */
fun Context.startActivitySafely(intent: Intent) {
    if (this !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Log.e("Moments", "cannot start $intent", e)
    }
}

/** The image request with the image module's load listener (the member does the work). */
fun IRequestCreator.withLoadListener(from: ListenerParams.FromType, width: Int, height: Int): IRequestCreator =
    (this as IRequestCreator).withLoadListener(from, width, height)
