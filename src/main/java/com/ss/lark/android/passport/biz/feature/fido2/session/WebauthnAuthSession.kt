package com.ss.lark.android.passport.biz.feature.fido2.session

import android.content.Context
import com.ss.android.lark.passport.infra.network.PassportNetwork
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.android.lark.passport.signinsdk_api.base.NetworkErrorResult
import com.ss.android.lark.passport.signinsdk_api.base.network.NetworkCallback
import com.ss.android.lark.passport.signinsdk_api.base.network.ResponseModel
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.lark.android.passport.biz.feature.fido2.FidoAuthReporter
import com.ss.lark.android.passport.biz.feature.fido2.FidoShellActivity
import com.ss.lark.android.passport.biz.feature.fido2.PublicKeyAuthResponse
import org.json.JSONObject

/**
 * A FIDO ceremony with the passport server: begin asks the server for the options, start opens
 * the authenticator page over them, and the stage's complete sends the authenticator's answer,
 * which the server answers with the next step.
 */
class WebauthnAuthSession(
    context: Context,
    private val register: Boolean,
    private val bizFlow: BizFlowPayload?,
    callback: (next: BaseStepData?, error: AuthException?) -> Unit
) : AuthResult(context, callback) {
    private var stage: AuthStage? = null
    private val path = if (register) "/accounts/fido/register" else "/accounts/fido/authenticate"

    override fun stage() = stage

    fun begin() {
        FidoAuthReporter.add(this)
        PassportNetwork.post("$path/begin", JSONObject(), object : NetworkCallback<com.alibaba.fastjson.JSONObject> {
            override fun onSuccess(response: ResponseModel<com.alibaba.fastjson.JSONObject>) {
                val options = response.data
                if (options == null) {
                    finish(null, AuthException.create("no fido options", -80060001))
                } else {
                    start(JSONObject(options.toJSONString()))
                }
            }

            override fun onError(networkErrorResult: NetworkErrorResult) =
                finish(null, AuthException(networkErrorResult.errorCode, networkErrorResult.errorMessage.orEmpty(), -80060001))

            override fun getType() = com.alibaba.fastjson.JSONObject::class.java
        }, bizFlow)
    }

    /** Opens the authenticator page over the server's options. */
    fun start(options: JSONObject) {
        FidoAuthReporter.add(this)
        val publicKey = PublicKeyOptions(options)
        stage = if (register) StageResult.StageResultSuccess(this, publicKey) else Authing(this, publicKey)
        FidoShellActivity.start(this)
    }

    internal fun send(response: PublicKeyAuthResponse, fromCredentialManager: Boolean) {
        val body = response.json().put("from_credential_manager", fromCredentialManager).put("params", JSONObject(params() as Map<*, *>))
        PassportNetwork.post("$path/finish", body, object : NetworkCallback<BaseStepData> {
            override fun onSuccess(response: ResponseModel<BaseStepData>) = finish(response.data, null)

            override fun onError(networkErrorResult: NetworkErrorResult) =
                finish(null, AuthException(networkErrorResult.errorCode, networkErrorResult.errorMessage.orEmpty(), -80060040))

            override fun getType() = BaseStepData::class.java
        }, bizFlow)
    }

    /** The verification's stage: the request options, signed by an allowed credential. */
    class Authing(private val session: WebauthnAuthSession, private val options: PublicKeyOptions) : AuthStage {
        override fun options() = options

        override fun complete(response: PublicKeyAuthResponse, fromCredentialManager: Boolean) = session.send(response, fromCredentialManager)
    }
}

/** What a registration's begin gave: the stage that makes the new credential. */
sealed class StageResult {
    class StageResultSuccess(private val session: WebauthnAuthSession, private val options: PublicKeyOptions) : StageResult(), AuthResult.AuthStage {
        override fun options() = options

        override fun complete(response: PublicKeyAuthResponse, fromCredentialManager: Boolean) = session.send(response, fromCredentialManager)
    }
}
