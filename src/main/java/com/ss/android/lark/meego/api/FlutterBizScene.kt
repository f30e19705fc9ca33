package com.ss.android.lark.meego.api

/** The Flutter businesses Meego opens pages of. */
enum class FlutterBizScene(val bizName: String) {
    MEEGO("meego")
}
