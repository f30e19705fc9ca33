package com.ss.android.lark.team.page.chat_type

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.team.common.adapter.ItemDelegate

/** The row of a chat type: its title, its description and a mark on the selected one. */
class ChatTypeSelectPresenter(private val view: ChatTypeSelectView) : ItemDelegate<ChatTypeItem> {
    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.team_chat_type_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: ChatTypeItem) {
        val row = holder.itemView
        row.findViewById<TextView>(R.id.chat_type_title).setText(item.titleResId)
        row.findViewById<TextView>(R.id.chat_type_desc).setText(item.descResId)
        row.findViewById<View>(R.id.chat_type_check).visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
        row.alpha = if (item.isEnabled) 1f else 0.4f
        row.setOnClickListener { view.onItemClick(item) }
    }
}

/** A hairline under each row but the last. */
class ChatTypeItemDecoration(context: android.content.Context) : RecyclerView.ItemDecoration() {
    private val paint = android.graphics.Paint().apply { color = androidx.core.content.ContextCompat.getColor(context, R.color.ud_N200) }

    override fun getItemOffsets(outRect: android.graphics.Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) outRect.bottom = 1
    }

    override fun onDraw(c: android.graphics.Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            c.drawRect(child.left.toFloat(), child.bottom.toFloat(), child.right.toFloat(), child.bottom + 1f, paint)
        }
    }
}
