/*
 * Returns true from intercept, under the VC_VISITOR scope, only for the SHORTCUTS action in chats
 * whose id passes VcCallChecker.check.
 */
package com.ss.android.lark.integrator.im

import com.ss.android.lark.biz.im.extension.message_action.ActionContext
import com.ss.android.lark.biz.im.extension.message_action.FeatureScopeInterceptorType
import com.ss.android.lark.biz.im.extension.message_action.MessageActionInterceptor
import com.ss.android.lark.biz.im.extension.message_action.MessageActionType
import com.ss.android.lark.log.Log
import com.suite.lark.component.logger.trace.ComponentLogger

class VcVisitorActionInterceptor : MessageActionInterceptor {

    companion object {}
    override fun getScopeType(): FeatureScopeInterceptorType {
        return FeatureScopeInterceptorType.VC_VISITOR
    }

    override fun intercept(actionType: MessageActionType, actionContext: ActionContext): Boolean {
        // Both log calls run for any action type once the chat passes the check, so they also fire
        // when the result is false.
        if (VcCallChecker.check(actionContext.chatId)) {
            ComponentLogger.log("modules/biz/vc/vc-assembly/", "VCVisitorActionInterceptor", "20")
            Log.i("VCVisitorActionInterceptor", "VCVisitorActionInterceptor is working")
            if (actionType == MessageActionType.SHORTCUTS) {
                return true
            }
        }
        // A failing chat, or any non-SHORTCUTS action, gives false; a failing chat logs nothing.
        return false
    }
}
