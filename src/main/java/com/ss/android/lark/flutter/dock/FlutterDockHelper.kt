package com.ss.android.lark.flutter.dock

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ss.android.lark.flutter.container.api.FlutterPageParams
import com.ss.android.lark.flutter.dock.flutter.FlutterEngineManager

/** Opens Flutter pages in their host activity. */
object FlutterDockHelper {
    /** Flutter pages can be shown when a Flutter engine is there. */
    @JvmStatic
    fun isEnabled(): Boolean = FlutterEngineManager.isAvailable()

    @JvmStatic
    fun open(context: Context, params: FlutterPageParams, activity: Class<out Activity>) {
        val intent = params.toIntent(Intent(context, activity))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
