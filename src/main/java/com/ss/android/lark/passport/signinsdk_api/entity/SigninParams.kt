package com.ss.android.lark.passport.signinsdk_api.entity

import java.io.Serializable

/** How the sign-in that follows a page is to start: the account (phone or e-mail) to fill in. */
class SigninParams(val account: String? = null) : Serializable
