package com.ss.android.lark.replyinthread.pages

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.lark.pb.basic.v1.Command
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.callback.UIGetDataCallback
import com.ss.android.lark.biz.im.api.ReplyInThreadParams
import com.ss.android.lark.log.Log
import com.ss.android.lark.pb.im.MGetMessagesRequest
import com.ss.android.lark.pb.im.MessageEntity
import com.ss.android.lark.pb.im.MessagesResponse
import com.ss.android.lark.sdk.SdkSender

/**
 * Loads the thread that the page's arguments name from the client core. The thread's root is the
 * message with the root message id, else the message whose id is the thread id. Emits the
 * ThreadPage, or asks to close the page when there is no thread id or no such message.
 */
class ThreadInitViewModel : ViewModel() {
    val closePageInfo = MutableLiveData<Boolean>()

    private val threadPage = MutableLiveData<ThreadPage>()
    val threadPageLiveData: LiveData<ThreadPage> = threadPage

    fun onCreate(arguments: Bundle?) {
        val threadId = arguments?.getString(ReplyInThreadParams.KEY_THREAD_ID)
        if (threadId.isNullOrEmpty()) {
            closePageInfo.value = true
            return
        }
        val rootId = arguments.getString(ReplyInThreadParams.KEY_ROOT_MESSAGE_ID).takeUnless { it.isNullOrEmpty() } ?: threadId
        val request = MGetMessagesRequest.Builder().chat_id(arguments.getString(ReplyInThreadParams.KEY_CHAT_ID))
            .message_ids(listOf(rootId))
        SdkSender.sendPassThroughRequest(Command.MGET_MESSAGES, request,
            UIGetDataCallback(object : IGetDataCallback<MessageEntity?> {
                override fun onSuccess(data: MessageEntity?) {
                    if (data == null) closePageInfo.value = true else threadPage.value = ThreadPage(threadId, data)
                }

                override fun onError(err: ErrorResult) {
                    Log.e("ThreadInitViewModel", "thread $threadId not loaded: $err")
                    closePageInfo.value = true
                }
            })) { bytes -> MessagesResponse.ADAPTER.decode(bytes).messages.firstOrNull { it.id == rootId } }
    }
}
