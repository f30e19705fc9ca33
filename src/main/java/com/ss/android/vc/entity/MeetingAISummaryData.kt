package com.ss.android.vc.entity

/** The AI summary of a meeting so far: its text, and a version that grows with each update. */
class MeetingAISummaryData(@JvmField val meetingId: String, @JvmField val content: String, @JvmField val version: Long)
