package com.ss.android.lark.bottomsheet.biz.threadwindow

import com.ss.android.lark.bottomsheet.fragment.FragmentProvider
import com.ss.android.lark.threadwindow.ThreadWindowActivity

/** The topic group's window, which is a page of its own only: a sheet for it closes. */
class ThreadWindowProvider : FragmentProvider(ThreadWindowActivity::class.java)
