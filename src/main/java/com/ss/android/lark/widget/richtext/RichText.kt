package com.ss.android.lark.widget.richtext

import java.io.Serializable

/**
 * A message's rich text content, passed between pages as a Serializable extra.
 */
class RichText : Serializable {
    /** The links in the text. */
    var urls: List<String> = emptyList()

    /** The images in the text. */
    var images: List<Image> = emptyList()

    /** The videos in the text. */
    var medias: List<RichTextElement.MediaProperty> = emptyList()
}
