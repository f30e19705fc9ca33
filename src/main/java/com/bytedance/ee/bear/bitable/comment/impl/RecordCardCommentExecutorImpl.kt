package com.bytedance.ee.bear.bitable.comment.impl

import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.bitable.comment.api.RecordCardCommentExecutor
import com.bytedance.ee.bear.document.DocWebView

/** Each action calls the page's comment function with the action and its ids. */
class RecordCardCommentExecutorImpl(private val web: DocWebView) : RecordCardCommentExecutor {
    override fun updateCommentPermission(canComment: Boolean, onUpdated: () -> Unit) {
        call("updatePermission", JSONObject().apply { put("canComment", canComment) })
        onUpdated()
    }

    override fun createComment(tableId: String, viewId: String?, recordId: String) {
        call("create", JSONObject().apply {
            put("tableId", tableId)
            put("viewId", viewId)
            put("recordId", recordId)
        })
    }

    override fun openCommentDetail(recordId: String, tableId: String?, commentId: String?, replyId: String?) {
        call("openDetail", JSONObject().apply {
            put("recordId", recordId)
            put("tableId", tableId)
            put("commentId", commentId)
            put("replyId", replyId)
        })
    }

    override fun deleteComment(commentId: String) {
        call("delete", JSONObject().apply { put("commentId", commentId) })
    }

    private fun call(action: String, data: JSONObject) {
        data["action"] = action
        web.callJs(JS_FUNCTION, data)
    }

    companion object {
        const val JS_FUNCTION = "window.lark.biz.bitable.recordComment"
    }
}
