package com.ss.android.lark.bottomsheet.biz.myai

import com.ss.android.lark.bottomsheet.fragment.FragmentProvider
import com.ss.android.lark.myai.chat.MyAIChatActivity

/** The MyAI chat, which is a page of its own only: a sheet for it closes. */
class MyAiProvider : FragmentProvider(MyAIChatActivity::class.java)
