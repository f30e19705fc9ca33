/*
 * Adapts a Kotlin lambda to Runnable so it can be posted to view callbacks such as
 * OneShotPreDrawListener; each run calls the action once.
 */
package com.ss.android.lark.myai.onboarding

import android.view.View
import com.bytedance.covode.number.Covode

class ActionRunnable(private val view: View, private val action: () -> Unit) : Runnable {
    companion object {
        init {
            Covode.recordClassIndex(131281)
        }
    }

    override fun run() {
        action()
    }
}
