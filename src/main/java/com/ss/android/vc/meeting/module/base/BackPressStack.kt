package com.ss.android.vc.meeting.module.base

import com.ss.android.vc.meeting.basedialog.fullscreen.BackPressedHandler

/**
 * The parts shown over a meeting screen that take the back press before it; the last one added
 * takes it. A part adds itself when it shows and removes itself when it goes.
 */
object BackPressStack {
    @JvmField
    val handlers = ArrayList<BackPressedHandler>()
}
