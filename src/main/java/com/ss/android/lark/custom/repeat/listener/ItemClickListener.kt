package com.ss.android.lark.custom.repeat.listener

import android.view.View
import android.widget.AdapterView

/** A list row tap, handed to onItemClicked. */
abstract class ItemClickListener : AdapterView.OnItemClickListener {
    abstract fun onItemClicked(parent: AdapterView<*>, view: View, position: Int, id: Long)

    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) =
        onItemClicked(parent, view, position, id)
}
