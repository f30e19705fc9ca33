package com.ss.android.lark.widget.light.listener

import android.view.View

/** Taps on an image in rich text. */
interface OnImageClickListener {
    fun onImageClick(view: View, imageClickInfo: ImageClickInfo)
}
