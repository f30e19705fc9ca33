// Stand-in for the FIDO SDK's transport errors (com.bytedance.fido_sdk), which no registry serves.
package com.bytedance.fido_sdk.transports

/** The authenticator already holds one of the credentials the registration excludes. */
class CredentialExcludeException : Exception("credential excluded")

/** The authenticator holds no credential the request allows. */
class CredentialNotFoundException : Exception("credential not found")

/** The security key has no PIN set, so it cannot verify the user. */
class NoPinException : Exception("no pin set on the key")
