package com.ss.android.lark.biz.im.extension.message_action

/** Takes a message action away within a feature scope: intercept returns true to hide it. */
interface MessageActionInterceptor {
    fun getScopeType(): FeatureScopeInterceptorType

    fun intercept(actionType: MessageActionType, actionContext: ActionContext): Boolean
}
