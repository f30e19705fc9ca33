package com.ss.android.lark.mail.impl.entity

/** What a provider's OAuth sign-in result tells of the account: the address signed in. */
class OAuthStatusInfo(val address: String?)
