package com.ss.android.lark.chat.utils

import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.vo.AbsMessageVO
import com.ss.android.lark.security.compliance.api.model.filepolicy.ValidateResult

/** The permission rules message menus apply before acting on a message. */
object MessagePermissionUtil {
    /** Whether the viewer may receive a message's files. */
    enum class ReceiveAuthorizationState {
        AUTHORIZED,
        UNAUTHORIZED
    }

    @JvmStatic
    fun isReceiveAuthorized(state: ReceiveAuthorizationState): Boolean = state == ReceiveAuthorizationState.AUTHORIZED

    /** A file action is allowed when no policy answered, else as the policy answered; a frozen chat allows none. */
    @JvmStatic
    fun isFilePolicyAllowed(message: AbsMessageVO<*>, chat: Chat, result: ValidateResult?): Boolean =
        !chat.isFrozen && (result?.allowed ?: true)
}
