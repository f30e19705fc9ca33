package com.ss.android.lark.passportc.api

/**
 * Adds a status listener to the passport it names, so it hears its own user's status.
 */
object PassportListenerRegistry {
    @JvmStatic
    fun register(listener: PassportUserStatusListener) {
        listener.getPassport().addUserStatusListener(listener)
    }
}
