package com.bytedance.ee.bear.document.bitable

import androidx.lifecycle.LiveData
import com.bytedance.ee.bear.middleground.comment.export.CommentPanel

/** The base's discussions of records, as the record card and the comment panel call them. */
interface BitableDiscussCallback {
    /** Type 1 opens a discussion's details, type 2 starts a new one. */
    class DiscussActionInfo(
        val openDiscussPanelType: Int,
        val tableId: String,
        val viewId: String?,
        val recordId: String,
        val commentId: String? = null,
        val replyId: String? = null,
        val commentType: Int = 0
    )

    val commentAble: LiveData<Boolean>
    val currentTableId: String?
    val currentRecordId: String?
    val currentDiscussIds: LiveData<List<String>>

    fun updateDiscussPermission(token: String)

    fun needCallReplyAfterScroll(commentId: String, replyId: String?): Boolean

    fun openDisucussAction(discussAction: DiscussActionInfo, asTask: Boolean)

    fun createNewDiscuss(tableId: String, viewId: String?, recordId: String)

    fun openDiscussDetailsPanel(recordId: String, tableId: String?, commentId: String?, replyId: String?, commentType: Int)

    fun deleteMainDiscuss(commentId: String)

    fun onDiscussSend(commentPanel: CommentPanel, content: String, isReply: Boolean)

    fun onDiscussShareClick(tableId: String, viewId: String?, recordId: String, commentId: String, replyId: String?)
}
