package com.ss.android.lark.chatfold

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.im.v1.GetMessageFoldFollowsRequest
import com.bytedance.lark.pb.im.v1.GetMessageFoldFollowsResponse
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.widget.richtext.RichText

/**
 * Loads a folded message's senders from the client core, a page at a time from the cursor. A
 * sender already listed is updated in place, so pages that overlap do not repeat anyone.
 */
class FoldDetailViewModel(val chatId: String, val foldId: String, val foldContent: RichText) : ViewModel() {
    val detailList = MutableLiveData<List<FoldFollow>>()
    val errorEvent = MutableLiveData<ErrorResult>()
    @Volatile
    var hasMore = false
        private set
    private var cursor = 0L
    private var loading = false
    private val follows = LinkedHashMap<String, FoldFollow>()

    fun refresh() {
        cursor = 0L
        load(true)
    }

    fun loadMore() {
        if (hasMore) load(false)
    }

    @Synchronized
    private fun load(reset: Boolean) {
        if (loading) return
        loading = true
        val request = GetMessageFoldFollowsRequest.Builder().fold_id(foldId).chat_id(chatId).cursor(cursor).count(PAGE_SIZE)
        SdkSender.sendPassThroughRequest(Command.GET_MESSAGE_FOLD_FOLLOWS, request, object : IGetDataCallback<GetMessageFoldFollowsResponse> {
            override fun onSuccess(data: GetMessageFoldFollowsResponse?) {
                synchronized(this@FoldDetailViewModel) {
                    if (reset) follows.clear()
                    data?.follows?.forEach {
                        follows[it.user_id.orEmpty()] = FoldFollow(it.user_id.orEmpty(), it.name, it.avatar_key, it.count ?: 0)
                    }
                    cursor = data?.next_cursor ?: cursor
                    hasMore = data?.has_more == true
                    loading = false
                    detailList.postValue(follows.values.toList())
                }
            }

            override fun onError(err: ErrorResult) {
                synchronized(this@FoldDetailViewModel) { loading = false }
                errorEvent.postValue(err)
            }
        }) { bytes -> GetMessageFoldFollowsResponse.ADAPTER.decode(bytes) }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
