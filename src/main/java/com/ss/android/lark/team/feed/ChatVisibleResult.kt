package com.ss.android.lark.team.feed

import com.norriren.framework.callback.Entity.ErrorResult

/** The answer to showing a hidden chat again. */
sealed class ChatVisibleResult {
    object Success : ChatVisibleResult()
    data class Failure(val error: ErrorResult?) : ChatVisibleResult()
}
