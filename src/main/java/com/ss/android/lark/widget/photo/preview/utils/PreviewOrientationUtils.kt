package com.ss.android.lark.widget.photo.preview.utils

import com.ss.android.lark.utils.LarkContext

object PreviewOrientationUtils {
    /**
     * True where the app's screens keep one orientation (phones, smallest width under 600dp): there
     * the preview rotates with the user only while it is shown.
     */
    @JvmStatic
    fun isFixedOrientation(): Boolean =
        LarkContext.getApplication().resources.configuration.smallestScreenWidthDp < 600
}
