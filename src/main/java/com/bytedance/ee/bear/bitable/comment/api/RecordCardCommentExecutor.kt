package com.bytedance.ee.bear.bitable.comment.api

/** Runs the record card's comment actions in the base's page. */
interface RecordCardCommentExecutor {
    fun updateCommentPermission(canComment: Boolean, onUpdated: () -> Unit)

    fun createComment(tableId: String, viewId: String?, recordId: String)

    fun openCommentDetail(recordId: String, tableId: String?, commentId: String?, replyId: String?)

    fun deleteComment(commentId: String)
}
