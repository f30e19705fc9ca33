package com.ss.android.lark.flutter.dock.flutter

import com.ss.android.lark.flutter.container.api.FlutterBiz
import com.ss.android.lark.flutter.container.api.ILKFlutter
import com.ss.android.lark.flutter.container.api.ILKFlutterDependency
import com.ss.android.lark.flutter.standin.FlutterEngineStandIn

/** Gives each Flutter business its engine (registered for ILKFlutterDependency). */
class LKFlutterDependencyImpl : ILKFlutterDependency {
    override fun createEngine(biz: FlutterBiz): ILKFlutter = FlutterEngineStandIn(biz)
}
