package com.ss.android.lark.vote.message.service

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.basic.v1.Entity
import com.bytedance.lark.pb.vote.v1.GetVotedIndexInfoRequest
import com.bytedance.lark.pb.vote.v1.GetVotedIndexInfoResponse
import com.bytedance.lark.pb.vote.v1.PaginatedVotedIndexInfo
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.sdk.SdkSender
import com.ss.android.lark.vote.message.service.model.VoteDataResult

/** Asks the client core for the voters of a vote's option, a page from the cursor on. */
object VoteUserInfoApi {
    @JvmStatic
    fun fetchVotedUserInfo(index: Long?, cursor: Long?, voteId: Long?, chatId: String, callback: IGetDataCallback<VoteDataResult>) {
        val request = GetVotedIndexInfoRequest.Builder().vote_id(voteId).index(index).cursor(cursor).chat_id(chatId)
        SdkSender.sendPassThroughRequest(Command.GET_VOTED_INDEX_INFO, request, callback) { bytes ->
            val response = GetVotedIndexInfoResponse.ADAPTER.decode(bytes)
            VoteDataResult(response.version, response.entity ?: Entity.Builder().build(),
                response.info ?: PaginatedVotedIndexInfo.Builder().build())
        }
    }
}
