package com.ss.android.lark.flutter.container.api

import java.io.Serializable

/** A business that shows pages in Flutter; each has its own engine. */
data class FlutterBiz(val name: String) : Serializable {
    companion object {
        /** Stands for "no business" where one must be named. */
        @JvmField
        val stub = FlutterBiz("stub")
    }
}
