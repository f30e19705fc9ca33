package com.ss.android.lark.security.compliance.api.model.filepolicy

/** The file policy that applies when no stricter one has been dispatched: every file action allowed. */
object FilePolicyDefaults
