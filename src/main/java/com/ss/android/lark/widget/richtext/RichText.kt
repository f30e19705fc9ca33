package com.ss.android.lark.widget.richtext

import java.io.Serializable

/**
 * A message's rich text content, passed between pages as a Serializable extra.
 */
class RichText : Serializable {
    /** The links in the text. */
    var urls: List<String> = emptyList()
}
