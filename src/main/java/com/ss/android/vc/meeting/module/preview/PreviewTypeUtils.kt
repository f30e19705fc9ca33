package com.ss.android.vc.meeting.module.preview

/** The preview pages that MeetingPreviewActivity shows, by the type in its `param_preview_type`. */
object PreviewTypeUtils {
    /** Join a meeting by its number. */
    const val TYPE_JOIN = 1

    @JvmStatic
    fun getTypeName(type: Int): String = when (type) {
        TYPE_JOIN -> "join"
        else -> "unknown($type)"
    }
}
