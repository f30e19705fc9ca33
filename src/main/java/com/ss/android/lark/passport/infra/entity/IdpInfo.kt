package com.ss.android.lark.passport.infra.entity

import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import java.io.Serializable

/**
 * A sign-in through an identity provider: its type, the tenant's key or domain, the channel and
 * app, where to come back, the extra query, whether it is the company login, and its flow.
 */
class IdpInfo(
    val idpType: String,
    val tenantKey: String,
    val channel: String,
    val appId: String,
    val redirectUri: String?,
    val extraQuery: Map<String, String>?,
    val isCompanyLogin: Boolean,
    val bizFlowPayload: BizFlowPayload
) : Serializable {
    override fun toString() = "IdpInfo(type=$idpType, key=$tenantKey, company=$isCompanyLogin)"
}
