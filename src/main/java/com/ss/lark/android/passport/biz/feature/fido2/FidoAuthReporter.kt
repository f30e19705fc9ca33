package com.ss.lark.android.passport.biz.feature.fido2

import android.app.KeyguardManager
import android.content.Context
import com.bytedance.fido_sdk.FidoSdk
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.lark.android.passport.biz.feature.fido2.session.AuthResult
import org.json.JSONObject

/** The FIDO SDK's debug lines go to the passport log. */
object FidoConfig : FidoSdk.Config {
    override fun log(tag: String, message: String) = PassportLog.d(tag, message)
}

/** The answer of a ceremony, as the passport server takes it. */
class PublicKeyAuthResponse(private val id: String, private val type: String, private val response: JSONObject) {
    fun json(): JSONObject = JSONObject().put("id", id).put("raw_id", id).put("type", type).put("response", response)

    companion object {
        /** The authenticator's credential, as JSON text. */
        @JvmStatic
        fun convert(credential: JSONObject): String = credential.toString()

        @JvmStatic
        fun convert(json: String): PublicKeyAuthResponse = JSONObject(json).let {
            PublicKeyAuthResponse(it.getString("id"), it.optString("type", "public-key"), it.getJSONObject("response"))
        }
    }
}

/**
 * The ceremonies under way, by session id: the page takes the last one begun, and a failure the
 * page reports ends its ceremony with that error.
 */
object FidoAuthReporter {
    class Config(val session: AuthResult)

    private val sessions = LinkedHashMap<String, AuthResult>()

    @Synchronized
    fun add(session: AuthResult) {
        sessions[session.sessionId()] = session
    }

    /** True when the session was still under way. */
    @Synchronized
    fun remove(sessionId: String): Boolean = sessions.remove(sessionId) != null

    /** The ceremony the page is opened for: the last one begun; null when none is under way. */
    @Synchronized
    fun config(): Config? = sessions.values.lastOrNull()?.let { Config(it) }

    fun report(sessionId: String, exception: AuthResult.AuthException) {
        PassportLog.d("FidoAuthReporter", "session $sessionId failed: ${exception.code} ${exception.message} (${exception.reportCode})")
        synchronized(this) { sessions[sessionId] }?.finish(null, exception)
    }

    fun reportError(sessionId: String, code: Int, message: String, reportCode: Int) =
        report(sessionId, AuthResult.AuthException(code, message, reportCode))

    /** Platform credentials need a secure lock screen. */
    fun hasScreenLock(context: Context): Boolean =
        (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isDeviceSecure
}
