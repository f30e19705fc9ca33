package com.ss.android.lark.calendar.impl.utils.listener

import android.os.SystemClock
import android.view.View

/** A click listener that lets one click through per half second, so a double tap acts once. */
abstract class SafeClickListener : View.OnClickListener {
    private var last = 0L

    abstract fun onSafeClick(v: View)

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (last != 0L && now - last < 500) return
        last = now
        onSafeClick(v)
    }
}
