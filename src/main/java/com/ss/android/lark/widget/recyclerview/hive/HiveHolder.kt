package com.ss.android.lark.widget.recyclerview.hive

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A row of a hive list; its cell handler finds the row's views from rootView. */
open class HiveHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val rootView: View
        get() = itemView
}
