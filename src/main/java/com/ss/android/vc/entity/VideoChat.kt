package com.ss.android.vc.entity

/** A meeting as the meeting server describes it. */
class VideoChat(@JvmField val id: String) {
    /** A one-to-one call, or a meeting of many. */
    enum class Type { CALL, MEET }
}
