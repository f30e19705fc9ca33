package com.ss.android.lark.utils

import java.security.MessageDigest

/** Turns user ids into the one-way tokens that analytics carry in their place. */
object UidEncryptUtils {
    /** The SHA-256 of the id, in hex; an empty id stays empty. */
    @JvmStatic
    fun uidEncryptor(uid: String): String {
        if (uid.isEmpty()) return uid
        return MessageDigest.getInstance("SHA-256").digest(uid.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
