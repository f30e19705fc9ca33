package com.ss.lark.android.passport.biz.feature.fido2.helper

import android.content.Context
import android.os.Build
import com.bytedance.fido_sdk.api.CredentialManagerApi
import com.bytedance.fido_sdk.api.FidoApi
import com.bytedance.fido_sdk.api.PlatformApi
import com.ss.lark.android.passport.biz.feature.fido2.session.PublicKeyOptions
import org.json.JSONObject

/** Runs a ceremony's options through an authenticator; a failure is the result's exception. */
object AuthExecutor {
    suspend fun register(api: FidoApi, options: PublicKeyOptions): Result<JSONObject> =
        runCatching { api.register(options.json) }

    suspend fun authenticate(
        api: FidoApi,
        options: PublicKeyOptions,
        selector: suspend (List<FidoApi.Credential>) -> FidoApi.Credential
    ): Result<JSONObject> = runCatching { api.authenticate(options.json, selector) }
}

/**
 * The device's authenticators for a ceremony: its own one, and the system's passkeys (Credential
 * Manager, from Android 9 on), which serve as the default where there are any.
 */
class PlatformAuthHelper(private val context: Context, @Suppress("UNUSED_PARAMETER") passkeyResidentKey: Boolean) {
    fun platformApi() = PlatformApi(context)

    fun defaultApi(): FidoApi = if (isSupportCM()) CredentialManagerApi(context) else platformApi()

    fun isSupportCM(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
}
