/*
 * Builds a single action page from an action context.
 */
package com.ss.android.lark.biz.im.extension.message_action

interface MessageActionPageProvider: PageTypeSource {
    /**
     * 获取actionPage
     */
    fun getActionPage (actionContext: ActionContext) : MessageActionPage
}
