package com.ss.android.lark.threaddetail.view

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** The thread detail list's item animator: rows fade in and out, and run no animation while the list is not shown. */
class ThreadDetailItemAnimator(private val recyclerView: RecyclerView) : DefaultItemAnimator() {
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        if (!recyclerView.isShown) {
            dispatchAddFinished(holder)
            return false
        }
        return super.animateAdd(holder)
    }
}
