package com.ss.android.lark.chatsetting.repository

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.im.v1.UpdateChatRequest
import com.norriren.rucket.job.result.JobResult
import com.ss.android.lark.sdk.SdkSender

/** The chat settings' requests to the client core; each is a job its caller runs where it likes. */
object ChatSettingRepository {
    /** A job that runs on the calling thread. */
    fun interface Job<T> {
        fun execute(): JobResult<T>
    }

    @JvmStatic
    fun updateChat(request: UpdateChatRequest.Builder): Job<Boolean> = Job {
        val response = SdkSender.sendRequest(Command.UPDATE_CHAT, request) { true }
        response.error?.let { JobResult.JobResultError(it) } ?: JobResult.JobResultSuccess(true)
    }
}
