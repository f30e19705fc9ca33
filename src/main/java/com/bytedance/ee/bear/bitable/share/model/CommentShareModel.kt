package com.bytedance.ee.bear.bitable.share.model

import java.io.Serializable

/** A record (or one of its discussions) to share. */
class CommentShareModel(
    val baseToken: String,
    val shareType: Int,
    val docName: String,
    val tableId: String,
    val viewId: String?,
    val recordId: String,
    val commentId: String?,
    val replyId: String?
) : Serializable
