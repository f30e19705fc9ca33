package com.ss.android.lark.feed.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.norriren.component.universe_design.checkbox.UDCheckBox
import com.ss.android.lark.kacrc.R

/**
 * View binding of feed_swipe_action_item, which holds a swipe cell (icon and name) and a choice
 * row (box, icon and title). Both start hidden; the part whose views a page takes is shown.
 */
class FeedSwipeActionItemBinding private constructor(val root: View) {
    private val cell: View by lazy { root.findViewById<View>(R.id.feed_swipe_action_cell).apply { visibility = View.VISIBLE } }
    private val row: View by lazy { root.findViewById<View>(R.id.content_layout).apply { visibility = View.VISIBLE } }

    val feedSwipeActionIcon: ImageView by lazy { cell.findViewById(R.id.feed_swipe_action_icon) }
    val feedSwipeActionName: TextView by lazy { cell.findViewById(R.id.feed_swipe_action_name) }
    val contentLayout: View by lazy { row }
    val checkBox: UDCheckBox by lazy { row.findViewById(R.id.check_box) }
    val iconView: ImageView by lazy { row.findViewById(R.id.icon_view) }
    val titleView: TextView by lazy { row.findViewById(R.id.title_view) }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FeedSwipeActionItemBinding =
            FeedSwipeActionItemBinding(inflater.inflate(R.layout.feed_swipe_action_item, null, false))
    }
}
