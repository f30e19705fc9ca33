package com.ss.android.lark.chat.chatwindow.chat.message.urlpreview.previewdetail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.ss.android.lark.kacrc.R

/** The preview page's title: a title over a subtitle. */
object TitleBarViewFactory {
    @JvmStatic
    fun createView(context: Context): View = LayoutInflater.from(context).inflate(R.layout.chat_preview_title_view, null)
}
