package com.ss.android.lark.security.compliance.infra.base

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The security-compliance module's coroutine scope: process-wide, on the main thread. */
object ComplianceScopes {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    @JvmStatic
    fun scope(): CoroutineScope = scope
}
