package com.ss.android.lark.widget.richtext

import java.io.Serializable

/**
 * One element of a RichText.
 */
class RichTextElement : Serializable {

    /** A video in the rich text: its cover, its file and its size. */
    class MediaProperty : Serializable {
        var key: String? = null
        var width: Int = 0
        var height: Int = 0
        var coverPath: String = ""
        var originPath: String? = null
        var url: String? = null
        var mime: String? = null
        var size: Long = 0
        /** Length in milliseconds. */
        var duration: Int = 0
        var resourceCleanScene: Int? = null
    }
}
