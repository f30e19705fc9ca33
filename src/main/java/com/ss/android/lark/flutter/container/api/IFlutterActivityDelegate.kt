package com.ss.android.lark.flutter.container.api

/** A Flutter page living in an activity, told of the activity's life. */
interface IFlutterActivityDelegate {
    fun onActivityCreated()
    fun onActivityDestroyed()
}
