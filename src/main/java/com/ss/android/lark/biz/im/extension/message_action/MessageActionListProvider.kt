/*
 * Returns the action pages that apply to a given action context.
 */
package com.ss.android.lark.biz.im.extension.message_action

interface MessageActionListProvider : PageTypeSource {
    /**
     * 获取ActionList
     */
    fun getActions(actionContext: ActionContext): Collection<MessageActionPage>
}
