package com.ss.android.lark.chat.chatwindow.chat.menu.permission

import com.ss.android.lark.chat.utils.MessagePermissionUtil
import com.ss.android.lark.security.compliance.api.model.filepolicy.ValidateResult

/** The checks a menu entry passes before it acts on a message. */
interface PermissionContext {
    fun checkReceiveAuthorization(receiveAuthorizationState: MessagePermissionUtil.ReceiveAuthorizationState): Boolean

    fun checkFilePolicy(result: ValidateResult?): Boolean

    fun isRootMessageRestricted(): Boolean
}
