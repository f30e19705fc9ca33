package com.ss.android.lark.profile.func.v3.userprofile.action.chat_permission

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.contact.v1.ApplyChatPermissionRequest
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.sdk.SdkSender

/** Sends a request to chat with a user, with its note, to the client core. */
class ChatPermissionViewModel : ViewModel() {
    val applyResult = MutableLiveData<ApplyResult<Boolean, ErrorResult?>>()

    fun applyPermission(chatterId: String, description: String) {
        applyResult.value = ApplyResult.Loading
        val request = ApplyChatPermissionRequest.Builder().chatter_id(chatterId).description(description)
        SdkSender.sendPassThroughRequest(Command.APPLY_CHAT_PERMISSION, request, object : IGetDataCallback<Boolean> {
            override fun onSuccess(data: Boolean) {
                applyResult.postValue(ApplyResult.Success(data))
            }

            override fun onError(err: ErrorResult) {
                applyResult.postValue(ApplyResult.Failure(err))
            }
        }) { true }
    }
}
