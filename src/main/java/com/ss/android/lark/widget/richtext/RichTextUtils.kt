package com.ss.android.lark.widget.richtext

object RichTextUtils {
    /** A rich text with no content. */
    @JvmStatic
    fun createEmpty(): RichText = RichText()
}
