package com.ss.android.vc.entity

/** The part a participant plays in a meeting. */
enum class ParticipantMeetingRole { PARTICIPANT, HOST, CO_HOST }
