package com.ss.android.lark.replyinthread.actions

/** The reply entry of the reply-in-thread page's message menu. */
class ReplyMenuProvider {
    interface ReplyDependency {
        /** A page that cannot reply keeps this: the entry then does nothing. */
        fun onReplyClicked(messageId: String) {
        }
    }
}
