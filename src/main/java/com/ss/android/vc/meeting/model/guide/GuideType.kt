package com.ss.android.vc.meeting.model.guide

/** The guides the meeting's top bar can show. */
enum class GuideType { BREAKOUT_ROOM, GREAT_START }
