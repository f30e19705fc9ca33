package com.ss.android.lark.replyinthread.pages

import com.ss.android.lark.pb.im.MessageEntity

/** A thread as its page shows it: the thread's id and the message it replies to. */
class ThreadPage(val threadId: String, val rootMessage: MessageEntity)
