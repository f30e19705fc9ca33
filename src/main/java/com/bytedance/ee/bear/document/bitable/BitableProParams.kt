package com.bytedance.ee.bear.document.bitable

import java.io.Serializable

/** How the advanced-permission panel shows: template support, state, manage item, owner's tenant. */
class BitableProParams(
    val isTemplateSupported: Boolean,
    val isPro: Boolean,
    val showManageItem: Boolean,
    val tenantId: String?
) : Serializable
