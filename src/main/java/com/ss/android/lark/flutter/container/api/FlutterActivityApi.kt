package com.ss.android.lark.flutter.container.api

/** An activity that hosts a Flutter page. */
interface FlutterActivityApi {
    fun getFlutterActivityDelegate(): IFlutterActivityDelegate?
}
