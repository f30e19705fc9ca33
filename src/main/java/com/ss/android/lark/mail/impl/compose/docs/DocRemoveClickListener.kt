package com.ss.android.lark.mail.impl.compose.docs

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Takes the doc of the row out of the docs to share. */
class DocRemoveClickListener(private val activity: ComposeDocAuthActivity, private val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        activity.docList[position].setSelected(false)
        activity.viewBinding.recyclerView.adapter?.notifyItemChanged(position)
    }
}
