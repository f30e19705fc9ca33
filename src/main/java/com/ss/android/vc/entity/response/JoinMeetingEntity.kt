package com.ss.android.vc.entity.response

/** The meeting server's answer to a join. */
class JoinMeetingEntity
