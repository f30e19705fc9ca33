package com.ss.android.lark.passportc.entity

import java.io.Serializable

/**
 * One signed-in user as the app sees it: the user's id and the session token the servers issued.
 * Sessions travel in intents and bundles (see SessionHelper), so this is Serializable; two
 * sessions are the same when both fields match.
 */
data class UserSession(val userId: String, val session: String?) : Serializable
