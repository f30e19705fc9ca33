package com.ss.android.vc.meeting.module.breakoutroom

import com.ss.android.vc.meeting.module.VCBreakoutRoomInfo

/** The meeting's breakout rooms; listeners hear when the user's room changes. */
interface IBreakoutRoomControl {
    fun interface BreakoutRoomListener {
        fun onBreakoutRoomChanged(info: VCBreakoutRoomInfo?)
    }
}
