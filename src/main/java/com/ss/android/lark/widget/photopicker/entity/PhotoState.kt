package com.ss.android.lark.widget.photopicker.entity

import java.io.Serializable

/**
 * How the preview shows a PhotoItem. loadOrigin asks for the original image instead of the
 * compressed one.
 */
class PhotoState : Serializable {
    var isLoadOrigin: Boolean = false
}
