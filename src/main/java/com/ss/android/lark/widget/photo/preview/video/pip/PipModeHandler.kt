package com.ss.android.lark.widget.photo.preview.video.pip

import android.app.Activity

/** Lets a preview's video go on in picture-in-picture when the preview leaves the screen. */
interface PipModeHandler {
    fun attach(activity: Activity)
}
