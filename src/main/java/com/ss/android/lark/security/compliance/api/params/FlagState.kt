package com.ss.android.lark.security.compliance.api.params

/** Whether screenshots of a page are allowed by the security policy. */
enum class FlagState(val value: Int) {
    Allow(0),
    Ban(1)
}
