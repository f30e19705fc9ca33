// Stand-in for the authenticators the FIDO SDK (com.bytedance.fido_sdk) reaches, which no registry
// serves: the device's own (platform) authenticator, a USB security key, and the system's passkeys
// (handed on to androidx.credentials). The platform and USB ones keep EC P-256 credentials in the
// app's private preferences and sign for real; the USB key stands in for the device itself.
package com.bytedance.fido_sdk.api

import android.content.Context
import android.content.SharedPreferences
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Base64
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import com.bytedance.fido_sdk.FidoSdk
import com.bytedance.fido_sdk.transports.CredentialExcludeException
import com.bytedance.fido_sdk.transports.CredentialNotFoundException
import com.bytedance.fido_sdk.transports.usb.CTAPException
import org.json.JSONObject
import java.nio.ByteBuffer
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.security.spec.PKCS8EncodedKeySpec

/** An authenticator whose credentials are kept in the given preferences. */
open class StoredAuthenticator internal constructor(private val store: SharedPreferences) : FidoApi {
    private fun b64(bytes: ByteArray) = Base64.encodeToString(bytes, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    private fun unb64(text: String) = Base64.decode(text, Base64.URL_SAFE)
    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes)

    private fun stored(): List<JSONObject> = store.all.values.map { JSONObject(it as String) }

    /** The credentials held for the relying party. */
    fun listCredentials(rpId: String): List<FidoApi.Credential> =
        stored().filter { it.getString("rpId") == rpId }.map { FidoApi.Credential(unb64(it.getString("id")), it.optString("userName")) }

    private fun clientData(type: String, options: JSONObject) =
        JSONObject().put("type", type).put("challenge", options.getString("challenge")).toString().toByteArray()

    private fun authenticatorData(rpId: String, counter: Int) =
        ByteBuffer.allocate(37).put(sha256(rpId.toByteArray())).put(0x05.toByte()).putInt(counter).array()

    override suspend fun register(options: JSONObject): JSONObject {
        val rpId = options.getJSONObject("rp").getString("id")
        val excluded = options.optJSONArray("excludeCredentials")
        val held = listCredentials(rpId).map { b64(it.id()) }.toSet()
        for (i in 0 until (excluded?.length() ?: 0)) {
            if (excluded!!.getJSONObject(i).getString("id") in held) throw CredentialExcludeException()
        }
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val id = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val user = options.getJSONObject("user")
        store.edit().putString(b64(id), JSONObject().put("id", b64(id)).put("rpId", rpId).put("userId", user.getString("id"))
            .put("userName", user.optString("name")).put("key", b64(keys.private.encoded)).put("counter", 0).toString()).commit()
        FidoSdk.log("registered a credential for $rpId")
        return JSONObject().put("id", b64(id)).put("rawId", b64(id)).put("type", "public-key").put("response", JSONObject()
            .put("clientDataJSON", b64(clientData("webauthn.create", options)))
            .put("authenticatorData", b64(authenticatorData(rpId, 0)))
            .put("publicKey", b64(keys.public.encoded)).put("publicKeyAlgorithm", -7))
    }

    override suspend fun authenticate(options: JSONObject, selector: suspend (List<FidoApi.Credential>) -> FidoApi.Credential): JSONObject {
        val rpId = options.getString("rpId")
        val allowed = options.optJSONArray("allowCredentials")
        val allowedIds = (0 until (allowed?.length() ?: 0)).map { allowed!!.getJSONObject(it).getString("id") }.toSet()
        val candidates = listCredentials(rpId).filter { allowedIds.isEmpty() || b64(it.id()) in allowedIds }
        if (candidates.isEmpty()) throw CredentialNotFoundException()
        val id = b64(selector(candidates).id())
        val credential = JSONObject(store.getString(id, null) ?: throw CredentialNotFoundException())
        val counter = credential.getInt("counter") + 1
        store.edit().putString(id, credential.put("counter", counter).toString()).commit()
        val authData = authenticatorData(rpId, counter)
        val clientData = clientData("webauthn.get", options)
        val key = KeyFactory.getInstance("EC").generatePrivate(PKCS8EncodedKeySpec(unb64(credential.getString("key"))))
        val signature = Signature.getInstance("SHA256withECDSA").run {
            initSign(key)
            update(authData)
            update(sha256(clientData))
            sign()
        }
        return JSONObject().put("id", id).put("rawId", id).put("type", "public-key").put("response", JSONObject()
            .put("clientDataJSON", b64(clientData)).put("authenticatorData", b64(authData))
            .put("signature", b64(signature)).put("userHandle", credential.getString("userId")))
    }
}

/** The device's own authenticator. */
class PlatformApi(context: Context) : StoredAuthenticator(context.getSharedPreferences("fido_platform_credentials", Context.MODE_PRIVATE))

/**
 * A USB security key: it asks for the key's PIN, then for a touch, before each ceremony. The key
 * stands in for the device: a device the app may not open fails as a key would (CTAP 0x01).
 */
class UsbApi(
    context: Context,
    private val manager: UsbManager,
    private val device: UsbDevice,
    private val pin: suspend () -> String,
    private val userPresence: suspend () -> Unit
) : StoredAuthenticator(context.getSharedPreferences("fido_usb_" + device.deviceName.replace('/', '_'), Context.MODE_PRIVATE)) {
    private suspend fun verifyUser() {
        manager.openDevice(device)?.close() ?: throw CTAPException(0x01)
        pin()
        userPresence()
    }

    override suspend fun register(options: JSONObject): JSONObject {
        verifyUser()
        return super.register(options)
    }

    override suspend fun authenticate(options: JSONObject, selector: suspend (List<FidoApi.Credential>) -> FidoApi.Credential): JSONObject {
        verifyUser()
        return super.authenticate(options, selector)
    }
}

/** The system's passkeys, through androidx.credentials; the system picks the credential. */
class CredentialManagerApi(private val context: Context) : FidoApi {
    override suspend fun register(options: JSONObject): JSONObject {
        val response = CredentialManager.create(context).createCredential(context, CreatePublicKeyCredentialRequest(options.toString()))
        return JSONObject((response as CreatePublicKeyCredentialResponse).registrationResponseJson)
    }

    override suspend fun authenticate(options: JSONObject, selector: suspend (List<FidoApi.Credential>) -> FidoApi.Credential): JSONObject {
        val request = GetCredentialRequest(listOf(GetPublicKeyCredentialOption(options.toString())))
        val credential = CredentialManager.create(context).getCredential(context, request).credential
        return JSONObject((credential as PublicKeyCredential).authenticationResponseJson)
    }
}
