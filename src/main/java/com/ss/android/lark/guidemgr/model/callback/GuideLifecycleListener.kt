package com.ss.android.lark.guidemgr.model.callback

/** Hears a guide appear and close, by its key. */
interface GuideLifecycleListener {
    fun onGuideWillAppear(guideKey: String)

    fun onGuideDidAppear(guideKey: String)

    fun onGuideDidClose(guideKey: String)
}
