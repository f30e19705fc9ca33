package com.ss.android.lark.widget.photopicker.entity

import com.ss.android.lark.chat.entity.media.MediaExtra
import com.ss.android.lark.chat.entity.message.MessageIdentity
import java.io.Serializable

/**
 * One image or video shown by the photo preview: its keys, size, paths and the message it belongs
 * to. type 2 marks an image of a message.
 */
class PhotoItem : Serializable {
    var width: Int = 0
    var height: Int = 0
    var type: Int = 0
    var imageKey: String? = null
    var token: String? = null
    /** Urls or local paths of the image, best first. */
    var paths: List<String>? = null
    var thumbnail: String? = null
    var messageIdentity: MessageIdentity? = null
    var mediaExtra: MediaExtra? = null
    var resourceCleanScene: Int? = null
    var resourceIsCleaned: Boolean = false
    /** What the preview loaded for this item: a path or url string, or another model. */
    var loadModel: Any? = null
    val photoState = PhotoState()

    /** The first of paths, or null when there is none. */
    val currentUrl: String?
        get() = paths?.firstOrNull()
}
