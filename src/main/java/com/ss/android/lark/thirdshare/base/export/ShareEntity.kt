package com.ss.android.lark.thirdshare.base.export

import android.graphics.Bitmap

/** What is shared: a text (title, content, link) or an image. */
class ShareEntity(val title: String? = null, val content: String? = null, val url: String? = null, val image: Bitmap? = null) {
    fun isTextShare(): Boolean = image == null

    fun isImageShare(): Boolean = image != null
}
