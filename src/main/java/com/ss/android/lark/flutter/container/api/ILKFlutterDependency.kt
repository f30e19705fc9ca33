package com.ss.android.lark.flutter.container.api

/** What the Flutter container gets from the app: the engine of each business. */
interface ILKFlutterDependency {
    fun createEngine(biz: FlutterBiz): ILKFlutter
}
