package com.ss.android.lark.chatsetting.impl.group.post

import android.content.Context
import android.view.View
import android.widget.TextView
import com.norriren.framework.ui.flowlayout.TagAdapter
import com.norriren.framework.ui.flowlayout.TagFlowLayout
import com.ss.android.lark.kacrc.R

/** A tag of a member list: a member (type 1) or the "add members" tag (type 2). */
data class ChatterTagItem(val type: Int, val name: String, val chatterId: String)

/** Member tags that open the member, and an add tag that adds members. */
class ChatterTagAdapter(private val context: Context, private val listener: ChatterTagClickListener, items: List<ChatterTagItem>) :
    TagAdapter<ChatterTagItem>(items) {
    interface ChatterTagClickListener {
        fun onChatterClick(chatterId: String)

        fun onAddMemberClick()
    }

    override fun getView(parent: TagFlowLayout, position: Int, item: ChatterTagItem): View = TextView(context).apply {
        setBackgroundResource(R.drawable.bg_chatter_tag)
        setPadding(24, 12, 24, 12)
        if (item.type == 2) {
            text = "+"
            setOnClickListener { listener.onAddMemberClick() }
        } else {
            text = item.name
            setOnClickListener { listener.onChatterClick(item.chatterId) }
        }
    }
}
