/*
 * Keeps UDDialogAdapter's rows as they are, except that each created item view's height is set to
 * wrap its content.
 */
package com.ss.android.lark.mail.impl.compose.docs

import android.content.Context
import android.view.ViewGroup
import com.norriren.component.universe_design.dialog.UDDialogAdapter

class DocAuthDialogAdapter(context: Context) : UDDialogAdapter(context) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UDDialogAdapter.ItemViewHolder {
        val holder = super.onCreateViewHolder(parent, viewType)
        // 列表项高度随内容自适应
        holder.itemView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        return holder
    }
}
