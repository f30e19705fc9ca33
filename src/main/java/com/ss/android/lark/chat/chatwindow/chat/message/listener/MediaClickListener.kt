package com.ss.android.lark.chat.chatwindow.chat.message.listener

/** The media tap listener a chat page hands its cells. */
interface MediaClickListener : OnMediaClickListener
