package com.ss.android.lark.calendar.impl.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.calendar.impl.utils.view.CalendarLoadingView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.ui.CommonTitleBar

/** View binding of activity_round_robin_change_host. */
class ActivityRoundRobinChangeHostBinding private constructor(val root: View) {
    val titleBar: CommonTitleBar = root.findViewById(R.id.title_bar)
    val loadingView: CalendarLoadingView = root.findViewById(R.id.loading_view)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityRoundRobinChangeHostBinding(inflater.inflate(R.layout.activity_round_robin_change_host, null, false))
    }
}
