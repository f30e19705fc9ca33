package com.ss.android.lark.mail.impl.entity

/** A mail address with the name shown for it. */
class MailAddress(val name: String, val address: String)
