package com.ss.android.lark.flutter.container.api

import androidx.fragment.app.FragmentActivity

/** A business's Flutter engine: it puts pages into activities. */
interface ILKFlutter {
    fun createFlutterActivityDelegate(activity: FragmentActivity, params: FlutterPageParams?): IFlutterActivityDelegate
}
