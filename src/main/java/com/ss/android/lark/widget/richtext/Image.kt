package com.ss.android.lark.widget.richtext

import java.io.Serializable

/**
 * An image in a RichText. A non-null resourceCleanScene says why the image's resource was cleaned
 * up.
 */
class Image : Serializable {
    var key: String? = null
    var token: String? = null
    var width: Int = 0
    var height: Int = 0
    var urls: List<String>? = null
    var resourceCleanScene: Int? = null
    var resourceIsCleaned: Boolean = false
}
