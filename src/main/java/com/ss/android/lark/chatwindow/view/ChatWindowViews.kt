package com.ss.android.lark.chatwindow.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.ss.android.lark.kacrc.R

/** Views of the chat window's title bar. */
object ChatWindowViews {
    /** The title's centre: the chat's name, its member count and a status icon; white over a topic group's header. */
    @JvmStatic
    fun createTitleCenterView(context: Context, isThread: Boolean, showMemberCount: Boolean): View {
        val view = LayoutInflater.from(context).inflate(R.layout.chat_window_title_center_view, null)
        val count = view.findViewById<TextView>(R.id.group_num)
        count.visibility = if (showMemberCount) View.VISIBLE else View.GONE
        if (isThread) {
            view.findViewById<TextView>(R.id.group_name).setTextColor(Color.WHITE)
            count.setTextColor(Color.WHITE)
        }
        return view
    }
}
