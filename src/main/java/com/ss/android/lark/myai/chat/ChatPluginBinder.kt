package com.ss.android.lark.myai.chat

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ss.android.lark.biz.im.api.extension.chat_window.ChatWindowOpenViewModel
import com.ss.android.lark.chat.chatwindow.biz.component.plugin.PluginComponentKey
import com.ss.android.lark.chat.chatwindow.chat.v2.component.ChatComponentCallback
import com.ss.android.lark.chat.chatwindow.chat.v2.holder.ChatV2Holder
import com.ss.android.lark.framework.larkwidget.WidgetHost
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log

/** Ties the assistant window's plugins to its page: they fill the page's content area. */
class ChatPluginBinder(
    private val activity: FragmentActivity,
    private val fragment: Fragment,
    private val host: WidgetHost,
    private val holder: ChatV2Holder.Companion,
    private val viewModel: ChatWindowOpenViewModel
) : PluginComponentKey, ChatComponentCallback {

    override fun getContentContainer(): View? = fragment.view?.findViewById(R.id.my_ai_chat_content)

    /** Nothing in the window holds back presses yet, so they go to the page. */
    fun handleBackPressed(): Boolean = false

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.i("ChatPluginBinder", "result $resultCode for $requestCode in ${viewModel.initData.value?.chatId}")
    }
}
