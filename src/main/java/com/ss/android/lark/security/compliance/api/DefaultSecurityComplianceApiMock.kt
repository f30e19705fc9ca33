package com.ss.android.lark.security.compliance.api

import com.ss.android.lark.security.compliance.infra.log.ScsLogger

/**
 * The security-compliance API the service registry lists when the compliance engine is not in the
 * app: a dispatched file policy is recorded in the log and changes nothing.
 */
class DefaultSecurityComplianceApiMock : ISecurityComplianceApi {
    override val conditionalAccessModuleApi = object : ISecurityComplianceApi.ConditionalAccessModuleApi {
        override fun dispatchFilePolicy(policy: Any) {
            ScsLogger.i("SecurityComplianceApi", "dispatchFilePolicy $policy")
        }
    }
}
