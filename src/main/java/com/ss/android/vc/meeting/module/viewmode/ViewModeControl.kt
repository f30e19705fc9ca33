package com.ss.android.vc.meeting.module.viewmode

/** How the meeting's video is laid out. */
interface ViewModeControl {
    enum class ViewMode { GALLERY, SPEAKER, THUMBNAIL }
}
