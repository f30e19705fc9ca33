package com.ss.android.lark.calendar.impl.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R

/** View binding of meeting_list_panel. */
class MeetingListPanelBinding private constructor(val root: View) {
    val contentListBottomSheetSmallTitle: View = root.findViewById(R.id.content_list_bottom_sheet_small_title)
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val btnClose: View = root.findViewById(R.id.btn_close)
    val list: RecyclerView = root.findViewById(R.id.list)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = MeetingListPanelBinding(inflater.inflate(R.layout.meeting_list_panel, null, false))
    }
}
