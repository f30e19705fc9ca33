package com.ss.android.lark.team.page.dialog

/** What the make-public flow shows first, from the team and the chat. */
sealed class TeamDialogState {
    object Finish : TeamDialogState()
    object UnableToSupport : TeamDialogState()
    object DoneDoneGroup : TeamDialogState()
    object AlreadyOpen : TeamDialogState()
    object NoRole : TeamDialogState()
    data class SetAllMessageVisible(val teamId: Long, val chatId: Long, val teamName: String) : TeamDialogState()
    data class TeamOwnerNoPermission(val teamName: String) : TeamDialogState()
    data class SetChatOpen(val teamId: Long, val chatId: Long, val teamName: String) : TeamDialogState()
}

/** After asking to let members read the history. */
sealed class AllMessageVisibleState {
    data class ShowSetChatOpen(val teamId: Long, val chatId: Long, val teamName: String) : AllMessageVisibleState()
    object CantSet : AllMessageVisibleState()
}

/** After asking to make the chat open. */
sealed class SetChatOpenState {
    object Success : SetChatOpenState()
    data class Error(val error: Throwable?) : SetChatOpenState()
}
