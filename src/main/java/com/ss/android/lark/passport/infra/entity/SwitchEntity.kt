package com.ss.android.lark.passport.infra.entity

import com.ss.android.lark.passport.signinsdk_api.account.User
import com.ss.android.lark.passport.signinsdk_api.contants.SwitchReason

/** A switch of the foreground user: to whom, why, and whether the user asked for it. */
class SwitchEntity(val user: User?, val reason: SwitchReason, val byUser: Boolean)

/** How a log upload ended; the reason (1: a wrong upload code) when it failed. */
class LogUploadResult(val isSuccess: Boolean, private val reason: Int = 0) {
    fun failReason(): Int = reason
}
