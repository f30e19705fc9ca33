package com.ss.android.lark.widget.light.listener

import android.view.View
import com.ss.android.lark.widget.span.MediaInfo

/** Taps on a video in rich text. */
interface OnMediaClickListener {
    fun onMediaClick(view: View, mediaInfo: MediaInfo)
}
