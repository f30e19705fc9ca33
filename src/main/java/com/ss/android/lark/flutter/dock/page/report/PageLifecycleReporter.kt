package com.ss.android.lark.flutter.dock.page.report

import com.ss.android.lark.flutter.container.api.FlutterBiz
import com.ss.android.lark.log.Log

/** Reports the life of Flutter pages, by business. */
object PageLifecycleReporter {
    private const val TAG = "FlutterPageLifecycle"

    @JvmStatic
    fun onCreate(biz: FlutterBiz) = Log.i(TAG, "${biz.name} create")

    @JvmStatic
    fun onResume(biz: FlutterBiz) = Log.i(TAG, "${biz.name} resume")

    @JvmStatic
    fun onPause(biz: FlutterBiz) = Log.i(TAG, "${biz.name} pause")

    @JvmStatic
    fun onStop(biz: FlutterBiz) = Log.i(TAG, "${biz.name} stop")

    @JvmStatic
    fun onDestroy(biz: FlutterBiz) = Log.i(TAG, "${biz.name} destroy")
}
