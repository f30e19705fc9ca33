package com.ss.android.lark.bottomsheet.biz.chatwindow

import com.ss.android.lark.bottomsheet.fragment.FragmentProvider
import com.ss.android.lark.chatwindow.ChatWindowActivity

/** The chat window, which is a page of its own only: a sheet for it closes. */
class ChatWindowProvider : FragmentProvider(ChatWindowActivity::class.java)
