package com.ss.android.lark.threadwindow

import android.graphics.Bitmap

object BitmapResizer {
    /** The bitmap scaled to width by height (at least 1 by 1). */
    @JvmStatic
    fun resize(bitmap: Bitmap, width: Int, height: Int, filter: Boolean): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width.coerceAtLeast(1), height.coerceAtLeast(1), filter)
}

/** The thread pages' name for the same resizer. */
typealias ThreadBitmapUtils = BitmapResizer
