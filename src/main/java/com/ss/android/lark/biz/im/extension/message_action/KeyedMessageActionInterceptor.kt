/*
 * Interceptor contract with a unique key and a per-action check that declines every action type
 * unless overridden.
 */
package com.ss.android.lark.biz.im.extension.message_action

interface KeyedMessageActionInterceptor {
    /**
     * interceptor唯一key
     */
    val key: String
    /**
     * 是否拦截某个actionType
     */
    fun canHandle(actionType: MessageActionType, actionContext: ActionContext): Boolean = false
}
