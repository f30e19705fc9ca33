package com.ss.android.lark.invitation.v2.feat.external.search

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.contact.v1.SearchUserByContactPointRequest
import com.bytedance.lark.pb.contact.v1.SearchUserByContactPointResponse
import com.bytedance.lark.pb.contact.v1.SendContactInvitationRequest
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.sdk.SdkSender

/** The search's data side: looks users up by contact point and sends invitations, through the client core. */
class SearchViewImpl {
    fun search(contactPoint: String, callback: IGetDataCallback<SearchUserByContactPointResponse>) {
        SdkSender.sendPassThroughRequest(Command.GET_USER_BY_CONTACT_POINT,
            SearchUserByContactPointRequest.Builder().contact_point(contactPoint), callback) { bytes ->
            SearchUserByContactPointResponse.ADAPTER.decode(bytes)
        }
    }

    fun invite(userId: String?, contactPoint: String, inviteMsg: String?, uniqueId: String?, callback: IGetDataCallback<Boolean>) {
        val request = SendContactInvitationRequest.Builder().user_id(userId).contact_point(contactPoint)
            .invite_msg(inviteMsg).unique_id(uniqueId)
        SdkSender.sendPassThroughRequest(Command.SEND_CONTACT_INVITATION, request, callback) { true }
    }
}
