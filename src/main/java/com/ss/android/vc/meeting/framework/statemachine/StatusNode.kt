package com.ss.android.vc.meeting.framework.statemachine

/** The states of this client's meeting, in the order a call goes through them. */
enum class StatusNode { IDLE, RINGING, CALLING, ON_THE_CALL }
