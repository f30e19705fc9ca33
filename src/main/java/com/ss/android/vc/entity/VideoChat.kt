package com.ss.android.vc.entity

/** A meeting as the meeting server describes it. */
class VideoChat(@JvmField val id: String)
