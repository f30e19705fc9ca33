package com.bytedance.ee.bear.lark.submenu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ee.bear.lark.DocTabFragment
import com.ss.android.lark.kacrc.R

/** The "Recent" heading over the recent list. */
class RecentMenuItem : MenuItemKey() {
    override fun createView(host: DocTabFragment, parent: ViewGroup): View =
        TextView(parent.context).apply { setText(R.string.Doc_List_Recent) }
}
