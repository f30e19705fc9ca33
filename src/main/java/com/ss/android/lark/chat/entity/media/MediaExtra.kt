package com.ss.android.lark.chat.entity.media

import java.io.Serializable

/**
 * Playback data of a video: its file, url, type and size.
 */
class MediaExtra : Serializable {
    var key: String? = null
    var filePath: String? = null
    var url: String? = null
    var mime: String? = null
    var size: Long = 0
    /** Length in milliseconds. */
    var duration: Int = 0
}
