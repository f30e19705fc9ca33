package com.ss.android.lark.security.compliance.api.model.filepolicy

/** The file policy's answer for one file action. */
class ValidateResult(val allowed: Boolean)
