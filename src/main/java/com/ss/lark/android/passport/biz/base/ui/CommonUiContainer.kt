package com.ss.lark.android.passport.biz.base.ui

import android.app.Activity
import android.view.View

/** The content of a passport page: its layout set on the activity. */
class CommonUiContainer private constructor(val activity: Activity, val root: View) {
    fun <T : View> findViewById(id: Int): T = root.findViewById(id)

    companion object {
        @JvmStatic
        fun create(activity: Activity, layoutRes: Int): CommonUiContainer {
            val root = activity.layoutInflater.inflate(layoutRes, null)
            activity.setContentView(root)
            return CommonUiContainer(activity, root)
        }
    }
}
