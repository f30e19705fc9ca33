package com.ss.android.lark.imageqrcode

import android.graphics.Bitmap
import java.io.Serializable

/**
 * The image with QR codes to choose from: the bitmap in memory, or the file it was saved to when
 * the param crosses processes (the bitmap is not serialized).
 */
class QRCodeShowParam(
    @Transient var bitmap: Bitmap? = null,
    var path: String? = null,
    var contentList: ArrayList<QRCodeContentInfo> = ArrayList(),
    /** Set when the caller wants the chosen content as an activity result. */
    var requestCode: Int? = null,
    var scaleType: ScaleType = ScaleType.FIT_CENTER
) : Serializable {
    enum class ScaleType { FIT_CENTER, CENTER_CROP }

    /** No code to show, or no image to show it on. */
    fun isInValid(): Boolean = contentList.isEmpty() || (bitmap == null && path.isNullOrEmpty())
}
