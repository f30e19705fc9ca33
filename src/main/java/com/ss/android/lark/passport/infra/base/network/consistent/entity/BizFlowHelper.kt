package com.ss.android.lark.passport.infra.base.network.consistent.entity

import android.app.Activity
import android.content.Intent
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import java.io.Serializable

/** The business flow a page runs in, read from its intent; the empty payload when it carries none. */
object BizFlowHelper {
    @JvmStatic
    fun fromIntent(intent: Intent?): BizFlowPayload =
        intent?.getSerializableExtra(RouterHelper.KEY_BIZ_FLOW) as? BizFlowPayload ?: BizFlowPayload.empty()

    @JvmStatic
    fun fromActivity(activity: Activity?): BizFlowPayload = fromIntent(activity?.intent)

    @JvmStatic
    fun getBizFlow(activity: Activity?): BizFlowPayload = fromActivity(activity)

    @JvmStatic
    fun getBizFlow(intent: Intent?): BizFlowPayload = fromIntent(intent)

    @JvmStatic
    fun getFlowParams(intent: Intent?): BizFlowPayload = fromIntent(intent)

    @JvmStatic
    fun getFlowParamsFromActivity(activity: Activity?): BizFlowPayload = fromActivity(activity)
}

/** The flow of a sign-in through the company's identity provider. */
class IdpLogin : Serializable

/** The flow of the account center. */
class UserCenter : Serializable
