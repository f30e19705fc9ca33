package com.ss.android.lark.vote.message.detail

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Makes the rows of one kind of the voter list. */
interface ItemBinder {
    fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder
}
