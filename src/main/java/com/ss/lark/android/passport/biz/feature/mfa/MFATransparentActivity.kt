/*
 * Hosts an invisible, unanimated activity that runs an MFA verification step and hands the outcome
 * to a caller's callback. start stores the callback in a companion field, then launches the
 * activity with the step data; onCreate decides whether a token or a code is expected and routes
 * to the verification step. The completion comes back as a new intent from startForMFACompleted
 * and is handled in onNewIntent, while a second onResume is reported as a cancel. Each outcome
 * calls the stored callback, if any, and then finishes.
 */
package com.ss.lark.android.passport.biz.feature.mfa

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.base.core.util.string.StringUtils
import com.ss.android.lark.passport.infra.base.network.consistent.entity.BizFlowHelper
import com.ss.android.lark.passport.infra.base.router.RouterHelper
import com.ss.android.lark.passport.infra.base.router.RouterScene
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.lark.android.passport.biz.base.ui.NoMvpBaseActivity

internal class MFATransparentActivity : NoMvpBaseActivity() {
    /**
     * False until the first onResume; it gates onNewIntent and tells a first resume apart from a
     * return to this screen.
     */
    private var triggerMfa = false
    // 0: the result is the mfa token, 1: the result is the mfa code
    private var mfaType: Int = 0

    override fun finish() {
        super.finish()
        // Passing 0, 0 removes the exit transition so the transparent screen closes without a
        // visible animation; onCreate does the same for entry before calling super.
        overridePendingTransition(0, 0)
    }

    // The first resume starts the verification; a later one means it was left without completing
    override fun onResume() {
        super.onResume()
        if (!triggerMfa) {
            triggerMfa = true
        } else {
            callbackFail("mfa cancel")
        }
    }

    /**
     * Reports errorCode -1 with the message as both the error and the debug text; with no stored
     * callback it only finishes.
     */
    private fun callbackFail(msg: String) {
        callback?.let {
            PassportLog.error(TAG, "mfa fail, $msg")
            it.onError(
                ErrorResult.Builder.create()
                    .errorCode(-1)
                    .errorMessage(msg)
                    .debugMessage(msg)
                    .build()
            )
        }
        finish()
    }

    private fun callbackSuccess(token: String) {
        callback?.let {
            PassportLog.info(TAG, "mfa success")
            it.onSuccess(token)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(0, 0)
        super.onCreate(savedInstanceState)
        intent?.let {
            val scope = it.getStringExtra("scope")
            val mfaKey = it.getStringExtra("mfa_key")
            // An empty mfa_key means the code is returned (type 1); a key together with a
            // non-empty scope is rejected; a key with an empty scope, for example mfa_key "k" and
            // scope "", expects the token (type 0).
            if (StringUtils.isEmpty(mfaKey)) {
                mfaType = 1
            } else {
                if (!StringUtils.isEmpty(scope)) {
                    callbackFail("param invalid")
                    return
                }
                mfaType = 0
            }

            // These casts rely on the extras written by start under the same keys.
            val baseStepData = it.getSerializableExtra("stepInfo") as BaseStepData
            val uniContext = it.getSerializableExtra("uniContext") as UniContext
            RouterHelper.navigate(this, baseStepData, RouterScene.ALL.value, uniContext, BizFlowHelper.fromIntent(it), null)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent == null) {
            finish()
            return
        }

        // A completion that arrives before the first resume is ignored.
        if (!triggerMfa) return

        val mfaCompleteData = intent.getSerializableExtra(KEY_MFA_COMPLETE_DATA)
        // Intents without MFAVerifyCompleteStepInfo are ignored and leave the activity open.
        if (mfaCompleteData is MFAVerifyCompleteStepInfo) {
            // mfaType picks which field is returned; a missing field fails instead of reporting an
            // empty success.
            if (mfaType == 0) {
                val mfaToken = mfaCompleteData.mfaToken ?: run {
                    callbackFail("mfaToken is null")
                    return
                }
                callbackSuccess(mfaToken)
            } else {
                val mfaCode = mfaCompleteData.mfaCode ?: run {
                    callbackFail("mfaCode is null")
                    return
                }
                callbackSuccess(mfaCode)
            }
        }
    }

    override fun isTransparentActivity() = true

    override fun isDoAnimationWithDefault() = false

    companion object {
        private const val KEY_SCOPE = "scope"
        private const val KEY_MFA_KEY = "mfa_key"
        private const val KEY_STEP_INFO = "stepInfo"
        private const val KEY_UNI_CONTEXT = "uniContext"
        private const val KEY_MFA_COMPLETE_DATA = "mfa_complete_data"
        private const val KEY_BIZ_FLOW_INFO = "passport_biz_flow_payload"

        /**
         * Static, so one pending callback is shared by all instances and each new start replaces
         * it; it is not cleared after use.
         */
        private var callback: IGetDataCallback<String>? = null

        private fun setCallback(callback: IGetDataCallback<String>?) {
            this.callback = callback
        }

        @JvmStatic
        fun start(
            context: Context,
            mfaKey: String?,
            scope: String?,
            baseStepData: BaseStepData,
            uniContext: UniContext,
            bizFlowPayload: BizFlowPayload,
            callback: IGetDataCallback<String>,
        ) {
            context.startActivity(Intent(context, MFATransparentActivity::class.java).apply {
                // Runs while the intent is built, so the callback is in place before the activity
                // starts.
                setCallback(callback)
                putExtra(KEY_SCOPE, scope)
                putExtra(KEY_MFA_KEY, mfaKey)
                putExtra(KEY_STEP_INFO, baseStepData)
                putExtra(KEY_UNI_CONTEXT, uniContext as java.io.Serializable)
                putExtra(KEY_BIZ_FLOW_INFO, bizFlowPayload)
            })
        }

        @JvmStatic
        fun startForMFACompleted(
            context: Context,
            bizFlowPayload: BizFlowPayload,
            data: MFAVerifyCompleteStepInfo
        ) {
            // Sets no callback and carries only the completion data, so it relies on the callback
            // stored by an earlier start.
            context.startActivity(Intent(context, MFATransparentActivity::class.java).apply {
                putExtra(KEY_MFA_COMPLETE_DATA, data)
                putExtra(KEY_BIZ_FLOW_INFO, bizFlowPayload)
            })
        }
    }
}
