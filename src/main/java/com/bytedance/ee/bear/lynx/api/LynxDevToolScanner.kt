package com.bytedance.ee.bear.lynx.api

import android.app.Activity

/** Gets a Lynx devtool server address (from a code on the devtool's screen); onResult hears it. */
interface LynxDevToolScanner {
    fun scan(activity: Activity, onResult: (String) -> Boolean)
}
