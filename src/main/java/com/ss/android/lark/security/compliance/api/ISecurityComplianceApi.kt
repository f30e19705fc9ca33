package com.ss.android.lark.security.compliance.api

/** The security-compliance module as other modules call it. */
interface ISecurityComplianceApi {
    val conditionalAccessModuleApi: ConditionalAccessModuleApi

    interface ConditionalAccessModuleApi {
        /** Applies a file policy to the app's file actions. */
        fun dispatchFilePolicy(policy: Any)
    }
}
