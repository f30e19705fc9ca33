package com.ss.android.vc.meeting.module

/** The breakout room the user is in. */
class VCBreakoutRoomInfo(@JvmField val breakoutRoomId: String, @JvmField val topic: String)
