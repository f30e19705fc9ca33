package com.ss.android.lark.widget.richtext

import com.ss.android.lark.widget.span.MediaInfo

/** Finds the element of a rich text behind a tapped span. */
object RichTextFinder {
    /** The image with the key, else the one with the token; null when the text holds neither. */
    @JvmStatic
    fun findImage(richText: RichText?, imageKey: String?, imageToken: String?): Image? {
        val images = richText?.images ?: return null
        return images.firstOrNull { imageKey != null && it.key == imageKey }
            ?: images.firstOrNull { imageToken != null && it.token == imageToken }
    }

    /** The video whose cover the tapped span shows, or null. */
    @JvmStatic
    fun findMediaProperty(richText: RichText?, mediaInfo: MediaInfo): RichTextElement.MediaProperty? {
        val thumbnail = mediaInfo.mediaThumbnail ?: return null
        return richText?.medias?.firstOrNull { it.coverPath == thumbnail }
    }
}
