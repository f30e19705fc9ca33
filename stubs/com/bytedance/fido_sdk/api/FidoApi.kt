// Stand-in for the FIDO SDK's authenticator APIs (com.bytedance.fido_sdk), which no registry serves.
// Requests and answers are WebAuthn JSON (options in; a public-key credential out).
package com.bytedance.fido_sdk.api

import org.json.JSONObject

interface FidoApi {
    /** A credential an authenticator holds: its id and the account name it was made for. */
    class Credential(private val id: ByteArray, private val name: String) {
        fun id() = id
        fun name() = name
    }

    /** Makes a credential for the creation options; answers the registration credential. */
    suspend fun register(options: JSONObject): JSONObject

    /** Signs the request options' challenge with a credential the selector picks among those allowed. */
    suspend fun authenticate(options: JSONObject, selector: suspend (List<Credential>) -> Credential): JSONObject
}
