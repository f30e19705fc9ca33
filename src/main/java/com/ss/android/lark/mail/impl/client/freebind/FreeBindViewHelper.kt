package com.ss.android.lark.mail.impl.client.freebind

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Lays the provider list into the page's scrolling layout, so the page scrolls as one. */
object FreeBindViewHelper {
    fun bind(rootView: View, recyclerView: RecyclerView) {
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        rootView.visibility = View.VISIBLE
    }
}
