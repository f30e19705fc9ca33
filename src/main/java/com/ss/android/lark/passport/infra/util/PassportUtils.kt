package com.ss.android.lark.passport.infra.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.passport.infra.widget.LoadingDialog


/** Hands a callback's answer to the main thread. */
object CallbackUtils {
    @JvmStatic
    fun <T> wrap(callback: IGetDataCallback<T>): IGetDataCallback<T> = UIGetDataCallback(callback)
}

/** A loading dialog over a context's activity. */
object LoadingUtils {
    class LoadingHandle internal constructor(val dialog: Dialog?) {
        fun dismiss() {
            if (dialog?.isShowing == true) dialog.dismiss()
        }
    }

    @JvmStatic
    fun show(context: Context): LoadingHandle {
        if (context !is Activity || context.isFinishing) return LoadingHandle(null)
        return LoadingHandle(LoadingDialog(context, false).also { it.show() })
    }
}

/** The passport's strings, with their {{key}} placeholders filled. */
object ResUtils {
    @JvmStatic
    fun getString(context: Context, res: Int): String = context.getString(res)

    @JvmStatic
    fun getFormattedString(context: Context, res: Int, key: String, value: String): String =
        context.getString(res).replace("{{$key}}", value)
}

object IntentUtil {
    /** The intent, made to start a task when the context is not an activity. */
    @JvmStatic
    fun wrapIntent(context: Context, intent: Intent): Intent {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }

}

object ActivityUtils {
    /** Readies a passport page before its onCreate: passport pages stand upright. */
    @JvmStatic
    fun initActivity(activity: Activity) {
        activity.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}

object AppInfoUtils {
    @JvmStatic
    fun getAppName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()
}

/** Fills a string's {{key}} placeholder. */
object StringFormatter {
    @JvmStatic
    fun format(context: Context, res: Int, key: String, value: String): String = ResUtils.getFormattedString(context, res, key, value)
}
