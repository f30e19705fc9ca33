package com.ss.android.lark.passport.signinsdk_api.base.auth

import java.io.Serializable

/** A third-party app's request to act for the user: the app, the scopes it asks, its own state. */
class AuthParams(val appId: String, val scope: String?, val state: String?) : Serializable

/** The user's consent: the authorization code for the app, and the app's state back. */
class AuthResult(val code: String, val state: String?) : Serializable
