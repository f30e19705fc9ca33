package com.ss.android.lark.calendar.impl.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.norriren.component.universe_design.tab.UDTabLayout
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.ui.CommonTitleBar

/** View binding of calendar_info_share. */
class CalendarInfoShareBinding private constructor(val root: View) {
    val titleBar: CommonTitleBar = root.findViewById(R.id.title_bar)
    val tabLayout: UDTabLayout = root.findViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
    val container: FrameLayout = root.findViewById(R.id.container)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = CalendarInfoShareBinding(inflater.inflate(R.layout.calendar_info_share, null, false))
    }
}
