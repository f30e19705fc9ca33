package com.ss.lark.android.passport.biz.feature.fido2.session

import android.content.Context
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData
import com.ss.lark.android.passport.biz.feature.fido2.FidoAuthReporter
import com.ss.lark.android.passport.biz.feature.fido2.PublicKeyAuthResponse
import org.json.JSONObject
import java.util.UUID

/**
 * One FIDO ceremony of the passport (adding a key, or verifying with one), from the server's
 * options to the server's next step. Its outcome goes once to the callback.
 */
abstract class AuthResult(
    private val context: Context,
    private val callback: (next: BaseStepData?, error: AuthException?) -> Unit
) {
    private val sessionId = UUID.randomUUID().toString()
    private val params = mutableMapOf<String, String>()

    fun sessionId() = sessionId

    fun context() = context

    /** What the ceremony reports along with its result, such as the authenticator API it used. */
    fun params() = params

    /** The stage that waits for an authenticator; null before the server's options. */
    abstract fun stage(): AuthStage?

    fun finish(next: BaseStepData?, error: AuthException?) {
        if (FidoAuthReporter.remove(sessionId)) callback(next, error)
    }

    /** A ceremony's options from the server, answered by an authenticator through complete. */
    interface AuthStage {
        fun options(): PublicKeyOptions

        /** Whether the user picks a credential the authenticator holds (a passkey) instead of the server naming them. */
        fun passkeyResidentKey(): Boolean = options().residentKey()

        fun complete(response: PublicKeyAuthResponse, fromCredentialManager: Boolean)
    }

    class AuthException(val code: Int, message: String, val reportCode: Int = 0) : Exception(message) {
        companion object {
            @JvmStatic
            fun create(message: String, reportCode: Int) = AuthException(-1, message, reportCode)
        }
    }
}

/** The WebAuthn options of a ceremony: creation options (with a user) or request options. */
class PublicKeyOptions(val json: JSONObject) {
    fun rpId(): String = json.optJSONObject("rp")?.optString("id") ?: json.optString("rpId")

    fun residentKey(): Boolean = if (json.has("user")) {
        json.optJSONObject("authenticatorSelection")?.optString("residentKey") == "required"
    } else {
        (json.optJSONArray("allowCredentials")?.length() ?: 0) == 0
    }
}
