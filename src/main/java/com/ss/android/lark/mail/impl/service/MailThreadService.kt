package com.ss.android.lark.mail.impl.service

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.email.client.v1.MailThreadInfo
import com.bytedance.lark.pb.email.client.v1.MailThreadList
import com.ss.android.lark.sdk.SdkSender

/** The user's mail threads, as the client core keeps them. */
object MailThreadService {
    @JvmStatic
    fun getThreads(): List<MailThreadInfo> =
        SdkSender.sendRequest(Command.GET_MAIL_THREAD_LIST, MailThreadList.Builder()) { MailThreadList.ADAPTER.decode(it) }.data?.threads ?: emptyList()

    @JvmStatic
    fun getThread(threadId: String?): MailThreadInfo? = getThreads().firstOrNull { it.thread_id == threadId }
}
